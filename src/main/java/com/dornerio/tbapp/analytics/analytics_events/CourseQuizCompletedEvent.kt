package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.CourseQuizSubmittedAttributes
import com.dornerio.tbapp.analytics.Analytics

/**
 * Course quiz completion parameters, built from the submitted-quiz attributes.
 */
class CourseQuizCompletedEvent(
    courseQuizSubmittedAttributes: CourseQuizSubmittedAttributes
) : AnalyticsEvent() {
    override fun getEventName(): String = "course_quiz_completed"

    private var defaultAttributes = CourseQuizSubmittedAttributes()

    private var eventBundle: Bundle = Bundle()
    override fun getEventBundle() = eventBundle


    init {
        // Keys are the parameter names sent to the service; renaming one renames the reported
        // parameter.
        eventBundle.putString("entityID", courseQuizSubmittedAttributes.entityID)
        eventBundle.putString("productID", courseQuizSubmittedAttributes.productID)
        eventBundle.putString("type", courseQuizSubmittedAttributes.type)
        eventBundle.putString("screen", courseQuizSubmittedAttributes.screen)
        eventBundle.putString("clickText", courseQuizSubmittedAttributes.clickText)
        eventBundle.putString("productName", courseQuizSubmittedAttributes.productName)
        eventBundle.putString("target", courseQuizSubmittedAttributes.target)
        eventBundle.putString("entityName", courseQuizSubmittedAttributes.entityName)
        // viewCount and watchTime are stored as int and long, so they reach the service as
        // numbers.
        eventBundle.putInt("viewCount", courseQuizSubmittedAttributes.viewCount)
        eventBundle.putLong("watchTime", courseQuizSubmittedAttributes.watchTime)
    }

    /**
     * True only for FIREBASE; null gives false.
     */
    override fun isEnabledFor(serviceName: Analytics.ServicesName?): Boolean {
        return serviceName == Analytics.ServicesName.FIREBASE
    }
}
