/*
 * Builds the "doubt_answered" event from DoubtsAttributes for the Firebase and WebEngage services.
 * The init block fills the Bundle once with the subject, type, doubt ID and image flag.
 * getAttributeMap rebuilds attrMap from the same four values under the same keys on every call, so
 * both services get matching payloads.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.DoubtsAttributes

class DoubtAnsweredEvent(doubtsAnsweredEventAttributes: DoubtsAttributes) : AnalyticsEvent() {
    override fun getEventName() = "doubt_answered"
    private var attributes = DoubtsAttributes()
    private var bundle: Bundle? = Bundle()
    override fun getBundle() = bundle

    init {
        attributes = doubtsAnsweredEventAttributes
        bundle = Bundle().apply {
            putString("subject", attributes.getSubject())
            putString("type", attributes.getType())
            putString("doubtID", attributes.getDoubtID())
            // hasImage is a Boolean here and in the map, with no Int conversion.
            putBoolean("hasImage", attributes.getHasImage())
        }
    }

    /**
     * Builds the map inline rather than through buildAttributeMap, and replaces attrMap on each
     * call.
     */
    override fun getAttributeMap(): HashMap<String, Any> {
        attrMap = HashMap()
        putAttribute("subject", attributes.getSubject())
        putAttribute("type", attributes.getType())
        putAttribute("doubtID", attributes.getDoubtID())
        putAttribute("hasImage", attributes.getHasImage())
        return attrMap as HashMap<String, Any>
    }

    override fun supportsService(name: Analytics.ServicesName?) = when (name) {
        Analytics.ServicesName.FIREBASE -> true
        Analytics.ServicesName.WEB_ENGAGE -> true
        else -> false
    }
}
