package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.CourseTestSubmittedEventAttributes
import com.dornerio.tbapp.analytics.Analytics.ServicesName

/**
 * Firebase-only; same bundle keys as the course test started event, under a different event name.
 */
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
     * getAttributes() returns the field set by the earlier init; placed above it, this block would
     * log the empty default attributes.
     */
    init {
        bundle = Bundle()
        bundle.putString("entityID", getAttributes().getEntityID())
        bundle.putString("productID", getAttributes().getProductID())
        bundle.putString("type", getAttributes().getType())
        bundle.putString("screen", getAttributes().getScreen())
        bundle.putString("clickText", getAttributes().getClickText())
        bundle.putString("productName", getAttributes().getProductName())
        bundle.putString("target", getAttributes().getTarget())
        bundle.putString("entityName", getAttributes().getEntityName())
    }

    fun getAttributes(): CourseTestSubmittedEventAttributes {
        return attributes
    }

    companion object
}
