/*
 * Records that an answer to a doubt was marked as best, for Firebase and WebEngage only. The same
 * four attribute values are exposed two ways: a Bundle filled once in init, and a string-keyed map
 * rebuilt on each getStringMap call.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics.ServicesName
import com.dornerio.tbapp.analytics.analytics_events.attributes.DoubtsAttributes

class AnswerMarkedAsBestEvent(ansMarkedBestEventAttributes: DoubtsAttributes) : AnalyticsEvent() {
    private var attributes: DoubtsAttributes = DoubtsAttributes()
    private var bundle: Bundle = Bundle()
    private val eventName = "answer_marked_as_best"
    override fun getEventName(): String = eventName

    init {
        attributes = ansMarkedBestEventAttributes
        bundle = Bundle()
        bundle.putString("subject", ansMarkedBestEventAttributes.getSubject())
        bundle.putString("type", ansMarkedBestEventAttributes.getType())
        bundle.putString("doubtID", ansMarkedBestEventAttributes.getDoubtID())
        // hasImage is stored as a Boolean, so readers of the bundle must use getBoolean rather
        // than getString for that key.
        bundle.putBoolean("hasImage", ansMarkedBestEventAttributes.getHasImage())
    }

    override fun getBundle(): Bundle {
        return bundle
    }

    override fun getStringMap(): HashMap<String, Any> {
        // A fresh map on every call keeps the four keys from piling onto an earlier result.
        map = HashMap()
        putValue("subject", attributes.getSubject())
        putValue("type", attributes.getType())
        putValue("doubtID", attributes.getDoubtID())
        putValue("hasImage", attributes.getHasImage())
        return map as HashMap<String, Any>
    }

    override fun isEnabledFor(name: ServicesName?): Boolean {
        return name == ServicesName.FIREBASE || name == ServicesName.WEB_ENGAGE
    }

    companion object
}
