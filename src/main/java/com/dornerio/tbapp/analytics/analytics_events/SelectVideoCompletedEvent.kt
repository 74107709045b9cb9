/*
 * Builds a video-completed analytics event, sent only to Firebase, whose name can be overridden by
 * the caller. Eight string attributes are copied into one Bundle at construction. getEventBundle
 * returns that same Bundle on every call.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.SelectVideoCompletedEventAttributes

class SelectVideoCompletedEvent(
    selectVideoCompletedEventAttributes: SelectVideoCompletedEventAttributes,
    private val customEventName: String?
) : AnalyticsEvent() {
    /**
     * Only null falls back to select_video_completed; an empty customEventName is not null and is
     * returned as the name unchanged.
     */
    override fun getEventName(): String = customEventName ?: "select_video_completed"

    private var defaultAttributes = SelectVideoCompletedEventAttributes()

    private var eventBundle: Bundle = Bundle()
    override fun getEventBundle() = eventBundle

    init {
        eventBundle.putString("entityID", selectVideoCompletedEventAttributes.entityID)
        // The attribute is productId, but it is stored under the key "productID", matching the
        // casing the other events use.
        eventBundle.putString("productID", selectVideoCompletedEventAttributes.productId)
        eventBundle.putString("screen", selectVideoCompletedEventAttributes.screen)
        eventBundle.putString("clickText", selectVideoCompletedEventAttributes.clickText)
        eventBundle.putString("productName", selectVideoCompletedEventAttributes.productName)
        eventBundle.putString("target", selectVideoCompletedEventAttributes.target)
        eventBundle.putString("entityName", selectVideoCompletedEventAttributes.entityName)
        eventBundle.putString("type", selectVideoCompletedEventAttributes.type)
    }

    /**
     * True only for FIREBASE; null and all other services return false.
     */
    override fun isEnabledFor(serviceName: Analytics.ServicesName?): Boolean {
        return serviceName == Analytics.ServicesName.FIREBASE
    }
}
