/*
 * Wraps course details attributes as the course_demo_started event for Firebase only. The
 * constructor copies six attribute fields into a Bundle under the keys written below, and
 * getParams returns that same Bundle each time.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import app.payment.CourseDetailsAttributes

class CourseEnrollEvent(private val courseDemoStartedEventAttributes: CourseDetailsAttributes) : AnalyticsEvent() {
    override fun getEventName(): String = "course_demo_started"

    private val bundle: Bundle = Bundle().apply {
        putString("productID", courseDemoStartedEventAttributes.city)
        putString("entityID", courseDemoStartedEventAttributes.name)
        putString("screen", courseDemoStartedEventAttributes.email)
        putString("productName", courseDemoStartedEventAttributes.phone)
        putString("target", courseDemoStartedEventAttributes.address)
        putString("entityName", courseDemoStartedEventAttributes.pincode)
    }

    override fun getParams(): Bundle = bundle

    /**
     * Any service other than Firebase, including null, gets false.
     */
    override fun supportsService(name: Analytics.ServicesName?): Boolean {
        return name === Analytics.ServicesName.FIREBASE
    }

    companion object
}
