/*
 * Builds a course_test_submitted event for Firebase alone, carrying in a Bundle the same eight
 * string keys as the test-started event. The first init block stores the constructor argument, and
 * the second reads it back when it fills the bundle.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.CourseTestSubmittedEventAttributes
import com.dornerio.tbapp.analytics.Analytics.ServicesName

class CourseTestSubmittedEvent(courseTestSubmittedAttributes: CourseTestSubmittedEventAttributes) :
    AnalyticsEvent() {
    private var attributes: CourseTestSubmittedEventAttributes = CourseTestSubmittedEventAttributes()
    private var bundle: Bundle = Bundle()

init {
    attributes = courseTestSubmittedAttributes
}
    private val eventName = "course_test_submitted"
    override fun getEventName(): String = eventName
    override fun getBundle(): Bundle {
        return bundle
    }

    override fun isEnabledFor(name: ServicesName?): Boolean {
        return name == ServicesName.FIREBASE
    }

    /**
     * This block depends on attributes already holding the constructor argument, which holds only
     * because it appears after the assigning init block in the class body.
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

    fun getAttributes(): CourseTestSubmittedEventAttributes {
        return attributes
    }

    companion object
}
