/*
 * Reports a Firebase-only api_blocked event whose Bundle carries only the medium string, fixed
 * when the event is constructed.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics

class ApiBlockedEvent(val medium: String) : AnalyticsEvent() {

    override fun getEventName() = "api_blocked"

    private var params = Bundle().apply {
        putString("medium", medium)
    }

    override fun getBundle(): Bundle = params

    override fun isEnabledFor(name: Analytics.ServicesName?) = name == Analytics.ServicesName.FIREBASE
}
