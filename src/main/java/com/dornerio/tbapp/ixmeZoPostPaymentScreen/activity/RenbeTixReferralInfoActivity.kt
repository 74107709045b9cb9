/*
 * Opens a screen that hosts the refer-and-earn fragment for a course. launch puts the title, icon,
 * purchase flag and course id into extras and starts the activity. onCreate sets the layout and
 * then adds the fragment, handing it the whole extras Bundle.
 */
package com.dornerio.tbapp.ixmeZoPostPaymentScreen.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.renbetix.ReferAndEarnFragment
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.payment.R
import utils.addFragment

class RenbeTixReferralInfoActivity : BaseActivity() {
    companion object {
        /**
         * Unlike RenbeTixInfoActivity, this does not send a start time, state or pass
         * validity.
         */
        fun launch(context: Context, courseTitle: String,
                   courseIcon: String, isSelectPurchase: Boolean, courseId: String) {
            val intent = Intent(context, RenbeTixReferralInfoActivity::class.java)
            val bundle = Bundle()
            bundle.putString("course_title", courseTitle)
            bundle.putString("course_icon", courseIcon)
            bundle.putBoolean("is_select_purchase", isSelectPurchase)
            // The key names match those used by RenbeTixInfoActivity, so a fragment reading
            // course_id or course_title gets the same names from either launcher.
            bundle.putString("course_id", courseId)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    private fun initFragment() {
        val argsFromBundle = intent.extras
        // When the activity is started without extras, no fragment is added and the container
        // stays empty.
        if (argsFromBundle != null) {
            ReferAndEarnFragment.newInstance(argsFromBundle)
            addFragment(this, R.id.select_post_payment_referral_info_fragment_container, ReferAndEarnFragment.newInstance(argsFromBundle), "RenbeTixReferralInfoFragment")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container view is in this layout, so the layout must be set before initFragment
        // runs.
        setContentView(R.layout.activtiy_post_enrollment_referral_info)
        initFragment()
    }
}
