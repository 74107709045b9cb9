/*
 * Builds the practice-completed Firebase event from GalveVanPracticeCompletedEventAttributes. The
 * init block copies seven strings, an Int view count and a Long watch time into a Bundle.
 * getEventName uses the optional override when one is passed, so the same payload can go out under
 * another name.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics.ServicesName
import com.dornerio.tbapp.analytics.analytics_events.attributes.GalveVanPracticeCompletedEventAttributes

class GalveVanPracticeCompletedEvent(galveVanPracticeCompletedEventAttributes: GalveVanPracticeCompletedEventAttributes, private val eventNameOverride: String? = null) : AnalyticsEvent() {
    private var bundle: Bundle = Bundle()
    override fun getBundle() = bundle
    override fun isEnabledFor(name: ServicesName?): Boolean {
        return name == ServicesName.FIREBASE
    }

    /**
     * With no override, or an explicit null, the name is study_practice_completed; passing "x"
     * makes it "x", and the Bundle stays the same.
     */
    override fun getEventName(): String = eventNameOverride ?: "study_practice_completed"

    companion object{
    }
    init {
        val bundle = Bundle()
        bundle.putString("entityID", galveVanPracticeCompletedEventAttributes.getEntityID())
        bundle.putString("clickText", galveVanPracticeCompletedEventAttributes.getClickText())
        bundle.putString("screen", galveVanPracticeCompletedEventAttributes.getScreen())
        bundle.putLong("watchTime", galveVanPracticeCompletedEventAttributes.getWatchTime())
        bundle.putString("target", galveVanPracticeCompletedEventAttributes.getTarget())
        bundle.putString("entityName", galveVanPracticeCompletedEventAttributes.getEntityName())
        bundle.putString("type", galveVanPracticeCompletedEventAttributes.getType())
        bundle.putInt("viewCount", galveVanPracticeCompletedEventAttributes.getViewCount())
        bundle.putString("category", galveVanPracticeCompletedEventAttributes.getCategory())
        this.bundle = bundle
    }
}
