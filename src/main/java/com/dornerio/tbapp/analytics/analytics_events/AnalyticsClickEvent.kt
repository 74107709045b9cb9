package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.AnalyticsEventBuilder2

/** A tap on a named control: what was tapped and the action it took. */
class AnalyticsClickEvent(private val attributes: AnalyticsEventBuilder2) : AnalyticsEvent() {
    override fun getEventName(): String = "click"

    override fun getBundle(): Bundle = Bundle().apply {
        putString("name", attributes.name)
        putString("action", attributes.action)
    }
}
