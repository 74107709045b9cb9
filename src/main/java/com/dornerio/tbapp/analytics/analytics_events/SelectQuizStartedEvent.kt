/*
 * Reports the start of a select quiz as a Firebase-only event named "select_quiz_started". Nine
 * fields of the premium course start attributes are copied into a Bundle once during init, and
 * every later getBundle call returns that same Bundle.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import app.payment.PremiumCourseStartEvent

class SelectQuizStartedEvent(selectQuizStartedAttributes: PremiumCourseStartEvent) :
    AnalyticsEvent() {
    private var bundle: Bundle
    private val eventName: String

    init {
        PremiumCourseStartEvent()
        this.bundle = Bundle()
        eventName = "select_quiz_started"
        // This bundle includes tabName, which SelectQuizSubmittedEvent does not send; the other
        // eight keys match that class.
        val bundle = Bundle()
        bundle.putString("entityID", selectQuizStartedAttributes.entityId)
        bundle.putString("productID", selectQuizStartedAttributes.productId)
        bundle.putString("type", selectQuizStartedAttributes.type)
        bundle.putString("screen", selectQuizStartedAttributes.screen)
        bundle.putString("clickText", selectQuizStartedAttributes.clickText)
        bundle.putString("productName", selectQuizStartedAttributes.productName)
        bundle.putString("target", selectQuizStartedAttributes.target)
        bundle.putString("entityName", selectQuizStartedAttributes.entityName)
        bundle.putString("tabName", selectQuizStartedAttributes.tabName)
        this.bundle = bundle
    }

    override fun getBundle(): Bundle {
        return bundle
    }

    override fun getEventName(): String {
        return eventName
    }

    override fun isServiceSupported(servicesName: Analytics.ServicesName?): Boolean {
        // Null or any service other than Firebase returns false.
        return servicesName == Analytics.ServicesName.FIREBASE
    }

    companion object
}
