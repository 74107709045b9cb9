/*
 * Reports a view count and the names of detected UPI apps to Firebase only, as upi_apps_detected.
 * The Bundle is built once in init and held in a read-only field.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import eventattributes.UpiAppsDetectedAttributes
import com.dornerio.tbapp.analytics.Analytics

class UpiAppsDetectedEvent(val attributes: UpiAppsDetectedAttributes) : AnalyticsEvent() {
    private val bundle: Bundle

    init {
        bundle = Bundle().apply {
            putInt("viewCount", attributes.viewCount)
            // The names are joined with commas into one string, so two names a and b go out as
            // a,b.
            putString("label", attributes.appNames.toList().joinToString(","))
        }
    }

    override fun getBundle(): Bundle {
        return bundle
    }

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean = when (name) {
        Analytics.ServicesName.FIREBASE -> true
        else -> false
    }

    override fun getEventName(): String = "upi_apps_detected"

    companion object
}
