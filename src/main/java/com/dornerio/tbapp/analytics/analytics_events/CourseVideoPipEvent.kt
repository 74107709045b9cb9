/*
 * Reports picture-in-picture activity on the course video screen, with the event name supplied by
 * the caller so one class covers several PiP events. getBundle builds a new Bundle on every call
 * from the stored attributes, so it carries their values at the moment it is asked for rather than
 * at construction.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.CourseVideoScreenAttributes

class CourseVideoPipEvent(private val attributes: CourseVideoScreenAttributes, private val pipEvent: String) : AnalyticsEvent() {
    override fun getBundle(): Bundle {
        return Bundle().apply {
            putString("entityID", attributes.entityID)
            putString("entityName", attributes.entityName)
            putString("productID", attributes.productID)
            putString("productName", attributes.productName)
            if (pipEvent != "pip_mode_entered") { // should not send watchTime as param for "pip_mode_entered" event
                // watchTime goes in as a Long through toLong, so readers of the Bundle must use
                // getLong rather than getString for this key.
                putLong("watchTime", attributes.watchTime.toLong())
            }
            putString("screen", attributes.screen)
            putString("productType", attributes.productType)
        }
    }

    override fun getEventName(): String {
        return pipEvent
    }

    override fun isServiceEnabled(servicesName: Analytics.ServicesName?): Boolean {
        // Only Firebase receives PiP events; null and every other service yield false.
        when (servicesName) {
            Analytics.ServicesName.FIREBASE -> return true
            else -> return false
        }
    }

    override fun buildEventMap(): HashMap<*, *>? { return super.buildEventMap() }

}
