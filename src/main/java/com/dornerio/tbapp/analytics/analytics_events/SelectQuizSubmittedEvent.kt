/*
 * Reports the submission of a select quiz as a Firebase-only event named "select_quiz_submitted".
 * Eight fields of the premium course submit attributes are copied into a Bundle once during init,
 * and getBundle returns that Bundle unchanged.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import app.payment.PremiumCourseSubmitEvent

class SelectQuizSubmittedEvent(selectQuizSubmittedAttributes: PremiumCourseSubmitEvent) :
    AnalyticsEvent() {
    private var bundle: Bundle
    private val eventName: String

    init {
        PremiumCourseSubmitEvent()
        bundle = Bundle()
        eventName = "select_quiz_submitted"
        // This local bundle shadows the property until the assignment at the end of the block; the
        // keys match SelectQuizStartedEvent except that there is no tabName.
        val bundle = Bundle()
        bundle.putString("entityID", selectQuizSubmittedAttributes.entityId)
        bundle.putString("productID", selectQuizSubmittedAttributes.productId)
        bundle.putString("type", selectQuizSubmittedAttributes.type)
        bundle.putString("screen", selectQuizSubmittedAttributes.screen)
        bundle.putString("clickText", selectQuizSubmittedAttributes.clickText)
        bundle.putString("productName", selectQuizSubmittedAttributes.productName)
        bundle.putString("target", selectQuizSubmittedAttributes.target)
        bundle.putString("entityName", selectQuizSubmittedAttributes.entityName)
        this.bundle = bundle
    }

    override fun getBundle(): Bundle {
        return bundle
    }

    override fun getEventName(): String {
        return eventName
    }

    override fun isServiceSupported(servicesName: Analytics.ServicesName?): Boolean {
        // Returns false for null and for every service except Firebase.
        return servicesName == Analytics.ServicesName.FIREBASE
    }

    companion object
}
