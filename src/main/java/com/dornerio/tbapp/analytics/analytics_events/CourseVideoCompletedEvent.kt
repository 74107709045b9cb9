/*
 * Describes a finished course video as a Firebase-only event named course_video_completed. All
 * eight string fields are read from the constructor argument once, in init, and stored in a
 * Bundle. getBundle then returns that same instance on every call.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.CourseVideoCompletedEventAttributes

class CourseVideoCompletedEvent(courseVideoCompletedEventAttributes: CourseVideoCompletedEventAttributes) : AnalyticsEvent() {
    private var bundle: Bundle = Bundle()
    private val eventName: String = "course_video_completed"
    private var attributes: CourseVideoCompletedEventAttributes = CourseVideoCompletedEventAttributes()

    init {
        bundle = Bundle().apply {
            putString("entityID", courseVideoCompletedEventAttributes.entityID)
            // The Bundle key is productID while the attribute is read from productId, so consumers
            // of the Bundle must use the productID spelling.
            putString("productID", courseVideoCompletedEventAttributes.productId)
            putString("screen", courseVideoCompletedEventAttributes.screen)
            putString("clickText", courseVideoCompletedEventAttributes.clickText)
            putString("productName", courseVideoCompletedEventAttributes.productName)
            putString("target", courseVideoCompletedEventAttributes.target)
            putString("entityName", courseVideoCompletedEventAttributes.entityName)
            putString("type", courseVideoCompletedEventAttributes.type)
        }
    }

    override fun getBundle(): Bundle = bundle
    override fun getEventName(): String = eventName
    override fun isServiceEnabled(servicesName: Analytics.ServicesName?): Boolean {
        // A null service name matches else and yields false.
        return when (servicesName) {
            Analytics.ServicesName.FIREBASE -> true else -> false
        }
    }
}
