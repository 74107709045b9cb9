/*
 * Builds the select_video_resumed analytics event, sent only to Firebase, under a fixed name that
 * cannot be overridden. Eight string attributes are copied into a single Bundle when the object is
 * constructed. getEventBundle returns that same Bundle every time it is called.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.SelectVideoResumedEventAttributes

class SelectVideoResumedEvent(
    selectVideoResumedEventAttributes: SelectVideoResumedEventAttributes
) : AnalyticsEvent() {

    override fun getEventName(): String = "select_video_resumed"

    private var defaultAttributes = SelectVideoResumedEventAttributes()

    private var eventBundle: Bundle = Bundle()
    override fun getEventBundle() = eventBundle

    /**
     * Relies on eventBundle being initialised above it. productId is written under the key
     * "productID"; every other key matches its attribute name.
     */
    init {
        eventBundle.putString("entityID", selectVideoResumedEventAttributes.entityID)
        eventBundle.putString("productID", selectVideoResumedEventAttributes.productId)
        eventBundle.putString("screen", selectVideoResumedEventAttributes.screen)
        eventBundle.putString("clickText", selectVideoResumedEventAttributes.clickText)
        eventBundle.putString("productName", selectVideoResumedEventAttributes.productName)
        eventBundle.putString("target", selectVideoResumedEventAttributes.target)
        eventBundle.putString("entityName", selectVideoResumedEventAttributes.entityName)
        eventBundle.putString("type", selectVideoResumedEventAttributes.type)
    }

    /**
     * Returns true only for FIREBASE; null or any other service yields false.
     */
    override fun isEnabledFor(serviceName: Analytics.ServicesName?): Boolean {
        return serviceName == Analytics.ServicesName.FIREBASE
    }
}
