package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.CourseQuizStartedAttributes
import com.dornerio.tbapp.analytics.Analytics

/**
 * Builds the Firebase parameters for a course quiz start; the bundle is filled once, at
 * construction.
 */
class CourseQuizStartedEvent(
    courseQuizStartedAttributes: CourseQuizStartedAttributes
) : AnalyticsEvent() {
    override fun getEventName(): String = "course_quiz_started"

    private var defaultAttributes = CourseQuizStartedAttributes()

    private var eventBundle: Bundle = Bundle()
    override fun getEventBundle() = eventBundle


    init {
        // Keys are the parameter names sent to the service, so renaming a key renames the reported
        // parameter.
        eventBundle.putString("entityID", courseQuizStartedAttributes.entityID)
        eventBundle.putString("productID", courseQuizStartedAttributes.productID)
        eventBundle.putString("type", courseQuizStartedAttributes.type)
        eventBundle.putString("screen", courseQuizStartedAttributes.screen)
        eventBundle.putString("clickText", courseQuizStartedAttributes.clickText)
        eventBundle.putString("productName", courseQuizStartedAttributes.productName)
        eventBundle.putString("target", courseQuizStartedAttributes.target)
        eventBundle.putString("entityName", courseQuizStartedAttributes.entityName)
        eventBundle.putString("tabName", courseQuizStartedAttributes.tabName)
    }

    /**
     * Only FIREBASE receives this event; a null service name gives false.
     */
    override fun isEnabledFor(serviceName: Analytics.ServicesName?): Boolean {
        return serviceName == Analytics.ServicesName.FIREBASE
    }
}
