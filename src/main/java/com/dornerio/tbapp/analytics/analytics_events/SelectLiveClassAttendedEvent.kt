/*
 * Reports attendance of a live class to Firebase. The caller may choose the event name, and the
 * payload is a Bundle of seven strings (productID, entityID, screen, clickText, target,
 * productName and type) copied from the attributes in init.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.SelectLiveClassAttendedEventAttributes

class SelectLiveClassAttendedEvent(
    selectLiveClassAttendedEventAttributes: SelectLiveClassAttendedEventAttributes,
    eventName: String?
) : AnalyticsEvent() {

    /**
     * Kept nullable so that getEventName can tell "no name given" apart from a supplied name.
     */
    private val customEventName: String? = eventName
    private var bundle: Bundle

    override fun getBundle(): Bundle {
        return bundle
    }

    override fun getEventName(): String {
        // A null name falls back to "select_live_class_attended"; any non-null value, such as "x",
        // is returned as is.
        return this.customEventName ?: "select_live_class_attended"
    }

    override fun isForService(servicesName: Analytics.ServicesName?): Boolean {
        // Returns true only for FIREBASE; null and every other service give false.
        return servicesName == Analytics.ServicesName.FIREBASE
    }

    init {
        SelectLiveClassAttendedEventAttributes()
        bundle = Bundle()
        bundle = Bundle().apply {
            putString("productID", selectLiveClassAttendedEventAttributes.productID)
            putString("entityID", selectLiveClassAttendedEventAttributes.entityID)
            putString("screen", selectLiveClassAttendedEventAttributes.screen)
            putString("clickText", selectLiveClassAttendedEventAttributes.clickText)
            putString("target", selectLiveClassAttendedEventAttributes.target)
            putString("productName", selectLiveClassAttendedEventAttributes.productName)
            putString("type", selectLiveClassAttendedEventAttributes.type)
        }
    }

    companion object
}
