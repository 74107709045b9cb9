/*
 * Emits a study_video_resumed event to Firebase only, under an event name that differs from the
 * class name. The payload is a Bundle of six strings, which the second init block fills from the
 * attributes that the first init block assigns.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics.ServicesName
import com.dornerio.tbapp.analytics.analytics_events.attributes.GalveVanVideoResumedEventAttributes

class GalveVanVideoResumedEvent(galveVanVideoResumedEventAttributes: GalveVanVideoResumedEventAttributes) :
    AnalyticsEvent() {
    private var attributes: GalveVanVideoResumedEventAttributes =
        GalveVanVideoResumedEventAttributes()
    private var bundle: Bundle = Bundle()

    init {
        attributes = galveVanVideoResumedEventAttributes
    }
    private val eventName = "study_video_resumed"
    override fun getEventName(): String = eventName
    override fun getBundle(): Bundle {
        return bundle
    }

    override fun isEnabledFor(name: ServicesName?): Boolean {
        return name == ServicesName.FIREBASE
    }

    /**
     * This block must sit after the attribute assignment: init blocks execute top to bottom, and
     * this one reads attributes.
     */
    init {
        bundle = Bundle()
        bundle.putString("entityID", attributes.getEntityID())
        bundle.putString("screen", attributes.getScreen())
        bundle.putString("clickText", attributes.getClickText())
        bundle.putString("target", attributes.getTarget())
        bundle.putString("entityName", attributes.getEntityName())
        bundle.putString("type", attributes.getType())
    }

    companion object
}
