/*
 * Builds the course_quiz_completed analytics event, sent only to Firebase. Its payload is filled
 * once, at construction, by copying ten fields from the given attributes into one Bundle.
 * getEventBundle hands back that same Bundle on every call, so anything a caller adds to it also
 * shows up in later reads.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.CourseQuizSubmittedAttributes
import com.dornerio.tbapp.analytics.Analytics

class CourseQuizCompletedEvent(
    courseQuizSubmittedAttributes: CourseQuizSubmittedAttributes
) : AnalyticsEvent() {
    override fun getEventName(): String = "course_quiz_completed"

    private var defaultAttributes = CourseQuizSubmittedAttributes()

    private val bundle = Bundle()

    override fun getEventBundle(): Bundle = bundle


    /**
     * This block must stay below the bundle initializer, because Kotlin runs initializers and init
     * blocks in declaration order. viewCount goes in as an Int and watchTime as a Long; the other
     * eight fields go in as strings.
     */
    init {
        bundle.putString("entityID", courseQuizSubmittedAttributes.entityID)
        bundle.putString("productID", courseQuizSubmittedAttributes.productID)
        bundle.putString("type", courseQuizSubmittedAttributes.type)
        bundle.putString("screen", courseQuizSubmittedAttributes.screen)
        bundle.putString("clickText", courseQuizSubmittedAttributes.clickText)
        bundle.putString("productName", courseQuizSubmittedAttributes.productName)
        bundle.putString("target", courseQuizSubmittedAttributes.target)
        bundle.putString("entityName", courseQuizSubmittedAttributes.entityName)
        bundle.putInt("viewCount", courseQuizSubmittedAttributes.viewCount)
        bundle.putLong("watchTime", courseQuizSubmittedAttributes.watchTime)
    }

    /**
     * Returns true only for FIREBASE; null or any other service gives false, so this event is sent
     * to Firebase alone.
     */
    override fun isEnabledFor(serviceName: Analytics.ServicesName?): Boolean {
        return serviceName == Analytics.ServicesName.FIREBASE
    }
}
