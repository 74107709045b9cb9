/*
 * Reports a switch between landscape and portrait on the course video screen, sent only to
 * Firebase. The orientation flag picks the event name, while the Bundle of product, entity, watch
 * time and notes fields is rebuilt from the attributes on each getBundle call.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.CourseVideoScreenAttributes

class ScreenOrientationEvent(
    private val attributes: CourseVideoScreenAttributes,
    private val landscape: Boolean
) : AnalyticsEvent() {
    /**
     * A new Bundle is made on each call, so it reflects the attributes' current values and no two
     * callers share one instance.
     */
    override fun getBundle(): Bundle = Bundle().apply {
        putString("productID", attributes.productID)
        putString("entityName", attributes.entityName)
        putString("entityID", attributes.entityID)
        putString("screen", attributes.screen)
        putString("productType", attributes.productType)
        putString("watchTime", attributes.watchTime)
        putString("productName", attributes.productName)
        putString("notesAdded", attributes.notesAdded)
    }

    override fun getEventName(): String {
        return if (landscape) {
            "landscape_mode_activated"
        } else {
            "portrait_mode_activated"
        }
    }

    override fun buildMap(): HashMap<*, *> {
        return super.buildMap() as HashMap<*, *>
    }

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean {
        return name == Analytics.ServicesName.FIREBASE
    }
}
