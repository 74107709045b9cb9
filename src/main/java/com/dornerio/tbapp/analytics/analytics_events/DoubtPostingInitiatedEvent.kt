/*
 * Builds the doubt posting started event for Firebase only. It puts two attribute values into a
 * Bundle in the constructor and gives no params map.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle

import com.dornerio.tbapp.analytics.Analytics
import app.payment.DoubtPostingInitiatedEventAttributes

class DoubtPostingInitiatedEvent(attributes: DoubtPostingInitiatedEventAttributes) :
    AnalyticsEvent() {

    private var attributes = DoubtPostingInitiatedEventAttributes()
    private var bundle: Bundle = Bundle()

    private val eventName = "doubt_posting_initiated"

    init {
        val bundle = Bundle()
        bundle.run {
            // attributes here refers to the constructor parameter, which hides the property, so
            // the values come from the caller's object.
            putString("type", attributes.type)
            putInt("hasImages", attributes.hasImages)
        }
        this.bundle = bundle
    }

    override fun getBundle(): Bundle? {
        return bundle
    }

    override fun getEventName(): String {
        return eventName
    }

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean {
        // Only FIREBASE passes; null gives false.
        return !(name != Analytics.ServicesName.FIREBASE)
    }
}
