/*
 * Builds a Firebase-only event named "doubt_saved" whose Bundle carries only the doubt's type and
 * ID, both copied once during init.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.DoubtsAttributes

class DoubtSavedEvent(doubtSavedEventAttributes: DoubtsAttributes) : AnalyticsEvent() {
    private var bundle: Bundle
    private val eventName: String

    init {
        DoubtsAttributes()
        this.bundle = Bundle()
        // The name is fixed here, unlike CourseLessonEvent, which takes its name from the caller.
        eventName = "doubt_saved"
        val bundle = Bundle()
        bundle.putString("type", doubtSavedEventAttributes.type)
        bundle.putString("doubtID", doubtSavedEventAttributes.doubtID)
        this.bundle = bundle
    }

    override fun getBundle(): Bundle {
        return bundle
    }

    override fun getEventName(): String {
        return eventName
    }

    override fun isServiceSupported(servicesName: Analytics.ServicesName?): Boolean {
        // Returns false for null and for every service except Firebase.
        return servicesName == Analytics.ServicesName.FIREBASE
    }

    companion object
}
