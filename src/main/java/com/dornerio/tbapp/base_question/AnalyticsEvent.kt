package com.dornerio.tbapp.base_question

import com.dornerio.tbapp.analytics.Analytics.ServicesName
import com.dornerio.tbapp.analytics.analytics_events.AnalyticsEvent as BaseAnalyticsEvent

/** Firebase event: the size of an intent one screen hands to the next, logged before the launch. */
class AnalyticsEvent(from: String, to: String, intentSize: String) : BaseAnalyticsEvent() {
    init {
        putValue("from_screen", from)
        putValue("to_screen", to)
        putValue("intent_size", intentSize)
    }

    override fun getEventName(): String = "intent_size"

    override fun isEnabledFor(name: ServicesName?): Boolean = name == ServicesName.FIREBASE

    override fun getMap(): HashMap<*, *> = map
}
