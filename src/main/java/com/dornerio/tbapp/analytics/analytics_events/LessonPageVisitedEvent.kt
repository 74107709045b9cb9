/*
 * Records a visit to a course lesson page as a Firebase-only event named
 * "course_lesson_page_visited". Six string fields of the start attributes are copied into a Bundle
 * once during init, and every later getBundle call returns that same Bundle.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import app.payment.LessonStartAttributes

class LessonPageVisitedEvent(
    courseLessonPageVisitedEventAttributes: LessonStartAttributes
) :
    AnalyticsEvent() {
    private var bundle: Bundle
    private val eventName: String

    init {
        LessonStartAttributes()
        this.bundle = Bundle()
        eventName = "course_lesson_page_visited"

        // Uses the same keys as CourseLessonEvent, except clickText and type, which are not sent.
        val bundle = Bundle()
        bundle.putString("entityID", courseLessonPageVisitedEventAttributes.entityId)
        bundle.putString("productID", courseLessonPageVisitedEventAttributes.productId)
        bundle.putString("screen", courseLessonPageVisitedEventAttributes.screen)
        bundle.putString("productName", courseLessonPageVisitedEventAttributes.productName)
        bundle.putString("target", courseLessonPageVisitedEventAttributes.target)
        bundle.putString("entityName", courseLessonPageVisitedEventAttributes.entityName)
        this.bundle = bundle
    }

    override fun getBundle(): Bundle {
        return bundle
    }

    override fun getEventName(): String {
        return eventName
    }

    override fun isServiceSupported(servicesName: Analytics.ServicesName?): Boolean {
        // Null or any service other than Firebase returns false.
        return servicesName == Analytics.ServicesName.FIREBASE
    }

    companion object
}
