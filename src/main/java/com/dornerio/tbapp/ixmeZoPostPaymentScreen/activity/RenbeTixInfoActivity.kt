/*
 * Opens a screen that hosts one referral fragment and passes it a course's details. Callers use
 * launch, which puts each argument into a Bundle under a fixed string key and starts the activity.
 * onCreate then sets the layout and attaches the fragment, which is built from that whole extras
 * Bundle, so these key strings are the names the fragment receives.
 */
package com.dornerio.tbapp.ixmeZoPostPaymentScreen.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.renbetix.RenbeTixReferralFragment
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.payment.R
import utils.addFragment

/**
 * Shows RenbeTixReferralFragment and hands it the launch extras unchanged.
 */
class RenbeTixInfoActivity : BaseActivity() {
    companion object {
        /**
         * passValidity defaults to an empty string and both trailing flags default to false, so
         * callers may leave them out and every key is still written.
         */
        fun launch(context: Context, courseId: String, courseTitle: String, courseStartingTime: String, state: Int,
                   courseIcon: String, isSelectPurchase: Boolean, passValidity: String = "", isSkillCourse: Boolean = false, isCoachNotAvailable: Boolean = false) {
            val intent = Intent(context, RenbeTixInfoActivity::class.java)
            val bundle = Bundle()
            bundle.putString("course_id", courseId)
            bundle.putString("course_title", courseTitle)
            bundle.putString("course_starting_time", courseStartingTime)
            bundle.putString("course_icon", courseIcon)
            bundle.putBoolean("is_select_purchase", isSelectPurchase)
            bundle.putInt("state", state)
            bundle.putString("pass_validity", passValidity)
            bundle.putBoolean("is_skill_course", isSkillCourse)
            bundle.putBoolean("is_coach_not_available", isCoachNotAvailable)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    private fun initFragment() {
        val argsFromBundle = intent.extras
        // launch always attaches a Bundle, so extras are null only when the activity is started
        // some other way; then no fragment is added and the container stays empty.
        if (argsFromBundle != null) {
            RenbeTixReferralFragment.newInstance(argsFromBundle)
            addFragment(this, R.id.select_post_payment_fragment_container, RenbeTixReferralFragment.newInstance(argsFromBundle), "RenbeTixInfoFragment")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout has to be set before initFragment, because the fragment is placed into a
        // container view defined by this layout.
        setContentView(R.layout.activity_post_enrollment_info)

        initFragment()
    }
}
