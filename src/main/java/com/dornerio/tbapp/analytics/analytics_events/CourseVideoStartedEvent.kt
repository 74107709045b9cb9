/*
 * Builds the course_video_started event for Firebase from CourseVideoStartedAttributes, reading
 * each value through its accessor methods once, during construction. The bundle holds eight string
 * keys, and getBundle returns that same instance every time.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle

import app.payment.CourseVideoStartedAttributes
import com.dornerio.tbapp.analytics.Analytics

class CourseVideoStartedEvent(courseVideoStartedEventAttributes: CourseVideoStartedAttributes) : AnalyticsEvent() {

    private val eventName = "course_video_started"
    private var bundle: Bundle = Bundle()

    init {
        val attributes : CourseVideoStartedAttributes = CourseVideoStartedAttributes()
        // Accessors are called only here, so the bundle records the values they returned when the
        // event was created, not when it is sent.
        bundle = Bundle().apply {
            putString("entityID", courseVideoStartedEventAttributes.entityId())
            putString("productID", courseVideoStartedEventAttributes.productId())
            putString("screen", courseVideoStartedEventAttributes.screen())
            putString("clickText", courseVideoStartedEventAttributes.clickText())
            putString("productName", courseVideoStartedEventAttributes.productName())
            putString("target", courseVideoStartedEventAttributes.target())
            putString("entityName", courseVideoStartedEventAttributes.entityName())
            putString("type", courseVideoStartedEventAttributes.type())
        }
    }

    override fun getBundle(): Bundle? {
        return bundle
    }

    override fun getEventName(): String {
        return eventName
    }

    override fun isServiceEnabled(servicesName: Analytics.ServicesName?): Boolean {
        // Null or any other service returns false, so only Firebase sends this event.
        return servicesName == Analytics.ServicesName.FIREBASE
    }

    companion object
}
