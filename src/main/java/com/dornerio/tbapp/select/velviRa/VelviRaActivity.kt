/*
 * Opens a premium course's selling page. Every companion entry point ends in getIntent, which
 * turns VelviRaStartParams plus two screen flags into one extras bundle. onCreate hands that
 * bundle unchanged to VelviRaFragment.newInstance on first creation. Purchases go out through
 * openAllPaymentActivity, which stamps the current analytics screen on the purchase model and then
 * launches the payment contract inherited from BasePaymentActivity.
 */
package com.dornerio.tbapp.select.velviRa

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.velvira.VelviRaFragment
import androidx.core.os.bundleOf
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.models.payment.ToPurchaseModel
import com.dornerio.tbapp.payment.BasePaymentActivity
import com.dornerio.tbapp.select.R

/**
 * Host of a premium course's selling page (app.velvira.VelviRaFragment). Its extras are the
 * page's arguments: courseId, isDeepLink, couponCode, fromScreen, isSkillCourse, and where the
 * user came from. A payment screen: the page and its enroll sheet buy through BasePaymentActivity.
 */
class VelviRaActivity : BasePaymentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_velvi_ra)
        // Only on first creation; on recreation the fragment manager restores the page rather than
        // a fresh one replacing it.
        if (savedInstanceState == null) {
            val page = VelviRaFragment.newInstance(intent.extras ?: Bundle())
            supportFragmentManager.beginTransaction().replace(R.id.velvi_ra_container, page).commit()
        }
    }

    override fun openAllPaymentActivity(toPurchaseModel: ToPurchaseModel) {
        // Set at launch time, so the model carries whichever screen is current when the user buys,
        // overwriting any screen the caller set.
        toPurchaseModel.screen = Analytics.getCurrentScreenName()
        openAllPaymentIntentContract.launch(toPurchaseModel)
    }

    /** What opens one course's selling page. */
    data class VelviRaStartParams(
        val productId: String,
        val isDeepLink: Boolean,
        val couponCode: String?,
        val isSkillCourse: Boolean = false,
        val fromScreen: String = ""
    )

    companion object {

        /**
         * The product id is stored under the courseId key, and a null coupon code stays null in
         * the bundle.
         */
        fun getIntent(context: Context, params: VelviRaStartParams, fromTbCoursesTab: Boolean = false,
                      isStateHandlingActivity: Boolean = false): Intent =
            Intent(context, VelviRaActivity::class.java).putExtras(
                bundleOf(
                    "courseId" to params.productId,
                    "isDeepLink" to params.isDeepLink,
                    "couponCode" to params.couponCode,
                    "isSkillCourse" to params.isSkillCourse,
                    "fromScreen" to params.fromScreen,
                    "fromTbCoursesTab" to fromTbCoursesTab,
                    "isStateHandlingActivity" to isStateHandlingActivity
                )
            )

        @JvmStatic
        @JvmOverloads
        fun start(
            context: Context,
            courseId: String,
            fromTbCoursesTab: Boolean = false,
            isStateHandlingActivity: Boolean = false,
            source: String = "",
            isSkillCourse: Boolean = false,
            fromScreen: String = source
        ) {
            // This overload always passes isDeepLink false and an empty coupon code. source only
            // serves as fromScreen's default and is not stored on its own, so start(ctx, id,
            // source = "home") stores "home" as fromScreen.
            val params = VelviRaStartParams(courseId, false, "", isSkillCourse, fromScreen)
            context.startActivity(getIntent(context, params, fromTbCoursesTab, isStateHandlingActivity))
        }

        /**
         * Uses the params as given, with both screen flags left false.
         */
        @JvmStatic
        fun start(context: Context, params: VelviRaStartParams) {
            context.startActivity(getIntent(context, params))
        }

        /**
         * open and startVelviRaWithParams are plain aliases of this params overload.
         */
        @JvmStatic
        fun open(context: Context, params: VelviRaStartParams) = start(context, params)

        fun startVelviRaWithParams(context: Context, params: VelviRaStartParams) = start(context, params)

        /**
         * Goes through the courseId overload, so the other arguments take that overload's
         * defaults.
         */
        fun startVelviRa(context: Context, courseId: String, fromTbCoursesTab: Boolean) =
            start(context, courseId, fromTbCoursesTab)
    }
}
