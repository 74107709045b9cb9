/*
 * Reports a change of study group as study_group_changed for Firebase only, from a StringPair read
 * once at construction.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import app.payment.StringPair

class StudyGroupChangedEvent(attribute: StringPair) : AnalyticsEvent() {

    override fun getEventName(): String = "study_group_changed"

    /**
     * The pair's second value goes under category and its first under label.
     */
    private val bundle: Bundle = Bundle().apply {
        putString("category", attribute.second)
        putString("label", attribute.first)
    }

    override fun getParams(): Bundle = bundle

    override fun supportsService(servicesName: Analytics.ServicesName?): Boolean {

        return servicesName === Analytics.ServicesName.FIREBASE
    }

    companion object
}
