package com.dornerio.tbapp.android

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.dornerio.tbapp.base.ui.activities.BaseActivity

/**
 * Home: hosts the dashboard's pages. Opened by the router once a language and targets are set,
 * after sign-up, and by the channels that route a link to one of its pages (the extras
 * "handle_bottom_navigation" / "handle_drawer_page_navigation" name it).
 */
class DashboardActivity : BaseActivity() {

    /** Per exam id, kept across the home page's list setups: unless true, the setup clears its test-pattern rows. */
    @JvmField
    var boolMap: HashMap<String, Boolean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
    }

    /** Days left on the student's test pass, as the passes page last found them (-1: not known). */
    var passDaysLeft = -1
        private set

    /** The passes page hosted here found the student's test pass notice: its days left go to the navigation. */
    fun setNavSelection(daysLeftToExpire: Int) {
        passDaysLeft = daysLeftToExpire
    }

    /** Back to the home page: closes the pages opened over it. */
    fun selectHomeTab() {
        supportFragmentManager.popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    companion object {
        /** Opens home with [bundle]'s extras, over whatever screen [context] is. */
        @JvmStatic
        fun launchDashboard(context: Context, bundle: Bundle) {
            val intent = Intent(context, DashboardActivity::class.java).putExtras(bundle)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** After sign-in or sign-up: home becomes the task's only screen. */
        @JvmStatic
        fun launchForSignup(context: Context) {
            context.startActivity(Intent(context, DashboardActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
    }
}
