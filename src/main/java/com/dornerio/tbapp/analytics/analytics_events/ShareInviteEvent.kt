/*
 * Holds four caller strings under fixed keys for an event whose name is always "Click". The init
 * block fills the Bundle that is created with the object.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics

class ShareInviteEvent(
    screenCategory: String?,
    specificScreen: String?,
    action: String?,
    label: String?
): AnalyticsEvent() {

    private val eventName: String = "Click"
    private val bundle: Bundle = Bundle()
    override fun getEventName(): String {
        return eventName
    }

    override fun getBundle(): Bundle {
        return bundle
    }

    override fun isForService(servicesName: Analytics.ServicesName?): Boolean {
        // Answers false for every service, null included.
        return false
    }

    init {
        bundle.putString("screenCategory", screenCategory)
        bundle.putString("specificScreen", specificScreen)
        bundle.putString("action", action)
        bundle.putString("label", label)
    }
}
