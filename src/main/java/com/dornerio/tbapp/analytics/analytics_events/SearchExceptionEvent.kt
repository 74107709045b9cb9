/*
 * Reports a failed search as a Firebase-only search_exception event. The three parts of the triple
 * become search_term, screen and label in a Bundle built once at construction.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.StringTripleAlt
import com.dornerio.tbapp.analytics.Analytics

class SearchExceptionEvent(attribute: StringTripleAlt) : AnalyticsEvent() {

    private var bundle: Bundle = Bundle()
    private val attribute = StringTripleAlt()

    init {
        // Inside init, the name attribute resolves to the constructor parameter rather than the
        // same-named property, so the Bundle holds the caller's values.
        this.bundle = Bundle().apply {
            putString("search_term", attribute.first)
            putString("screen", attribute.second)
            putString("label", attribute.third)
        }
    }

    override fun getBundle(): Bundle {
        return bundle
    }

    override fun getEventName(): String {
        return "search_exception"
    }


    override fun isServiceEnabled(servicesName: Analytics.ServicesName?): Boolean {

        when (servicesName) {
            Analytics.ServicesName.FIREBASE -> return true
            else -> return false
        }

    }

}
