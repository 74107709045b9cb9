/*
 * Packs a lesson's resume attributes into an Android Bundle of string extras at construction time
 * and reports it only to Firebase, under whatever event name the caller passes. The name and the
 * bundle are set once in init and not changed afterwards. getBundle hands back the same Bundle
 * instance on every call, so a caller that changes it also changes what later calls return.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import app.payment.LessonResumeAttributes

class CourseLessonEvent(
    courseLessonStartedResumedEventAttributes: LessonResumeAttributes,
    eventName: String
) : AnalyticsEvent() {

    private var bundle: Bundle
    /**
     * Copied unchanged from the constructor, so this one class can be reported under any name the
     * caller chooses.
     */
    private val eventName: String

    init {
        LessonResumeAttributes()

        this.bundle = Bundle()
        this.eventName = eventName

        // These keys are the names the bundle is sent under, and each value is stored as a string;
        // a null attribute is stored as a null entry under its key.
        val bundle = Bundle()
        bundle.putString("entityID", courseLessonStartedResumedEventAttributes.entityId)
        bundle.putString("productID", courseLessonStartedResumedEventAttributes.productId)
        bundle.putString("screen", courseLessonStartedResumedEventAttributes.screen)
        bundle.putString("productName", courseLessonStartedResumedEventAttributes.productName)
        bundle.putString("target", courseLessonStartedResumedEventAttributes.target)
        bundle.putString("entityName", courseLessonStartedResumedEventAttributes.entityName)
        bundle.putString("clickText", courseLessonStartedResumedEventAttributes.clickText)
        bundle.putString("type", courseLessonStartedResumedEventAttributes.type)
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
