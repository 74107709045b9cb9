/*
 * Builds a Firebase-only course_test_started event whose payload is a Bundle of eight string
 * attributes. The first init block copies the attributes into a field, and the second init block
 * reads that field to fill the bundle.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.CourseTestStartedEventAttributes
import com.dornerio.tbapp.analytics.Analytics.ServicesName

class CourseTestStartedEvent(courseTestStartedAttributes: CourseTestStartedEventAttributes) :
    AnalyticsEvent() {
    private var attributes: CourseTestStartedEventAttributes = CourseTestStartedEventAttributes()
    private var bundle: Bundle = Bundle()

init {
    attributes = courseTestStartedAttributes
}
    private val eventName = "course_test_started"
    override fun getEventName(): String = eventName
    override fun getBundle(): Bundle {
        return bundle
    }

    override fun isEnabledFor(name: ServicesName?): Boolean {
        return name == ServicesName.FIREBASE
    }

    /**
     * Kotlin runs init blocks and property initializers in source order, so this block must stay
     * below the one that assigns attributes. If moved above it, the bundle would be filled from
     * the empty default attributes.
     */
    init {
        bundle = Bundle()
        bundle.putString("entityID", attributes.getEntityID())
        bundle.putString("productID", attributes.getProductID())
        bundle.putString("type", attributes.getType())
        bundle.putString("screen", attributes.getScreen())
        bundle.putString("clickText", attributes.getClickText())
        bundle.putString("productName", attributes.getProductName())
        bundle.putString("target", attributes.getTarget())
        bundle.putString("entityName", attributes.getEntityName())
    }

    fun getAttributes(): CourseTestStartedEventAttributes {
        return attributes
    }

    companion object
}
