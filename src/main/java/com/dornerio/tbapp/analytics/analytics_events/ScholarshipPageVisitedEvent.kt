/*
 * Builds the scholarship_page_visited analytics event, sent only to Firebase. Five string
 * attributes are copied into a Bundle when the object is constructed.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.ScholarshipPageVisitedAttributes
import com.dornerio.tbapp.analytics.Analytics

class ScholarshipPageVisitedEvent(
    scholarshipPageVisitedEventAttributes: ScholarshipPageVisitedAttributes
) : AnalyticsEvent() {
    override fun getEventName(): String = "scholarship_page_visited"

    private var defaultAttributes = ScholarshipPageVisitedAttributes()

    /**
     * Declared without a value. This compiles only because the init block below assigns it before
     * any read, so that assignment must remain first in init.
     */
    private var eventBundle: Bundle
    override fun getEventBundle() = eventBundle

    init {
        eventBundle = Bundle()
        eventBundle.putString("entityId", scholarshipPageVisitedEventAttributes.entityId)
        eventBundle.putString("screen", scholarshipPageVisitedEventAttributes.screen)
        eventBundle.putString("entityName", scholarshipPageVisitedEventAttributes.entityName)
        eventBundle.putString("target", scholarshipPageVisitedEventAttributes.target)
        eventBundle.putString("category", scholarshipPageVisitedEventAttributes.category)
    }

    /**
     * Returns true only for FIREBASE; null or any other service gives false.
     */
    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean {
        return name == Analytics.ServicesName.FIREBASE
    }
}
