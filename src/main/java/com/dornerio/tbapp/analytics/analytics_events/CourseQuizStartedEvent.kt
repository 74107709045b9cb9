/*
 * Builds the course_quiz_started analytics event, sent only to Firebase. Nine string fields,
 * tabName among them, are copied from the attributes into one Bundle when the object is
 * constructed. getEventBundle returns that same Bundle every time, so the payload is fixed at
 * construction unless a caller changes it.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.CourseQuizStartedAttributes
import com.dornerio.tbapp.analytics.Analytics

class CourseQuizStartedEvent(
    courseQuizStartedAttributes: CourseQuizStartedAttributes
) : AnalyticsEvent() {
    override fun getEventName(): String = "course_quiz_started"

    private var defaultAttributes = CourseQuizStartedAttributes()

    private val bundle = Bundle()

    override fun getEventBundle(): Bundle = bundle


    /**
     * Depends on bundle already holding a Bundle, so it has to stay after that field's
     * declaration. Every value here is stored with putString under a key that matches the
     * attribute name.
     */
    init {
        bundle.putString("entityID", courseQuizStartedAttributes.entityID)
        bundle.putString("productID", courseQuizStartedAttributes.productID)
        bundle.putString("type", courseQuizStartedAttributes.type)
        bundle.putString("screen", courseQuizStartedAttributes.screen)
        bundle.putString("clickText", courseQuizStartedAttributes.clickText)
        bundle.putString("productName", courseQuizStartedAttributes.productName)
        bundle.putString("target", courseQuizStartedAttributes.target)
        bundle.putString("entityName", courseQuizStartedAttributes.entityName)
        bundle.putString("tabName", courseQuizStartedAttributes.tabName)
    }

    /**
     * Only FIREBASE passes this check; null and all other services return false.
     */
    override fun isEnabledFor(serviceName: Analytics.ServicesName?): Boolean {
        return serviceName == Analytics.ServicesName.FIREBASE
    }
}
