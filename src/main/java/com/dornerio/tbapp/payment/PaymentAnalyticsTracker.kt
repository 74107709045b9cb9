/*
 * Turns payment-flow objects into analytics events and sends them through Analytics.track with the
 * stored context. Each public method checks its argument's runtime type with when and builds the
 * matching event. In trackPurchase an unmatched type sends nothing. trackCheckout still sends an
 * add-to-cart event, which then carries only the currency. Screen names come from Analytics'
 * current and previous screen.
 */
package com.dornerio.tbapp.payment

import app.payment.DetailsState
import android.content.Context
import android.text.TextUtils
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.AddToCartEvent
import com.dornerio.tbapp.analytics.analytics_events.CustomEvent
import com.dornerio.tbapp.analytics.analytics_events.TestViewEvent
import com.dornerio.tbapp.models.course.ValneTro
import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.misc.Test
import com.dornerio.tbapp.models.misc.TestSpecificExam
import com.dornerio.tbapp.models.passes.TBPass
import com.dornerio.tbapp.models.tbpass.GroupPass
import com.dornerio.tbapp.prefs.MySharedPreferences
import config.LinkConfig

/**
 * Handles tracking events such as purchase event, app checkout events for course, pass etc.
 */
class PaymentAnalyticsTracker(private val context: Context) {

    /**
     * Sends one purchase event for TBPass, ValneTro or GroupPass; any other type sends nothing.
     */
    fun trackPurchase(pass: Any) {
        val tbPassMeta = MySharedPreferences.getTbPassMeta()

        if (tbPassMeta != null && tbPassMeta.isUnderValidity()) {
            MySharedPreferences.isPassNearExpiry()
        }

        when (pass) {
            is TBPass -> {
                Analytics.track(CustomEvent(pass, false, 1, pass.cost, false), context)
            }
            is ValneTro -> {
                // ValneTro reports newFullPrice rather than a cost field.
                Analytics.track(CustomEvent(pass, false, 1, pass.newFullPrice, false), context)
            }
            is GroupPass -> {
                // For group passes, an explicit event name is passed as the first argument to
                // CustomEvent.
                Analytics.track(CustomEvent("Group Purchase - Pass", pass, false, 1, pass.cost, false), context)
            }
        }
    }

    /**
     * Sends a TestViewEvent built from the test's own title, id, specific exams, start and end
     * dates, and live and free flags.
     */
    fun trackTestView(test: Test) {
        val examNames = LinkConfig.Exams.names
        val selectedExam = if (TextUtils.isEmpty(
                        examNames[MySharedPreferences.getSelectedExam()])) "" else examNames[MySharedPreferences.getSelectedExam()]
        val exam = if (TextUtils.isEmpty(joinExamNames(test.specificExams))) "" else joinExamNames(test.specificExams)
        val testId = if (TextUtils.isEmpty(test.id)) "" else test.id

        Analytics.track(TestViewEvent(test.title,
                test.id,
                test.specificExams,
                test.startDate,
                test.endDate,
                test.isLiveTest,
                test.isFree), context)
    }

    /**
     * Fills a DetailsState for an add-to-cart event that is sent only to Firebase. The currency is
     * set to INR before the type check, so it is present in every event.
     */
    fun trackCheckout(pass: Any) {
        val detailsState = DetailsState()
        detailsState.currency = "INR"
        when (pass) {
            is CourseResponse -> {
                detailsState.itemId = pass.itemId
                detailsState.itemName = pass.data.product.titles
                // When the current screen is "Pass Popup", the previous screen name is reported
                // instead.
                detailsState.screenName = if (Analytics.getCurrentScreenName() == "Pass Popup") Analytics.getPreviousScreenName() else Analytics.getCurrentScreenName()
                detailsState.value = pass.data.product.cost.toInt().toDouble()
                detailsState.itemCategory = "SelectCourse"
            }
            is TBPass -> {
                detailsState.value = pass.cost.toDouble()
                detailsState.itemId = pass._id
                detailsState.itemName = pass.title
                detailsState.itemCategory = "GlobalPass"
                detailsState.screenName = if (Analytics.getCurrentScreenName() == "Pass Popup") Analytics.getPreviousScreenName() else Analytics.getCurrentScreenName()
            }
        }
        val event = AddToCartEvent(detailsState)
        event.setServicesName(Analytics.ServicesName.FIREBASE)
        Analytics.track(event, context)
    }

    /**
     * Joins exam names with commas, for example exams named A and B give "A,B". A null array gives
     * "".
     */
    fun joinExamNames(exams: Array<TestSpecificExam>?): String {
        return exams?.joinToString(separator = ",") { it.name } ?: ""
    }
}
