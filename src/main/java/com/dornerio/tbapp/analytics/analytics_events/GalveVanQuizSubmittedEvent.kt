package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.StudyQuizSubmitAnalyticsEvent
import com.dornerio.tbapp.analytics.Analytics

/**
 * Study tab quiz submission parameters, filled once at construction.
 */
class GalveVanQuizSubmittedEvent(
    galveVanQuizSubmittedAttributes: StudyQuizSubmitAnalyticsEvent
) : AnalyticsEvent() {
    override fun getEventName(): String = "study_quiz_submitted"

    private var defaultAttributes = StudyQuizSubmitAnalyticsEvent()

    private var eventBundle: Bundle = Bundle()
    override fun getEventBundle() = eventBundle

    init {
        eventBundle.putString("entityID", galveVanQuizSubmittedAttributes.entityID)
        eventBundle.putString("language", galveVanQuizSubmittedAttributes.language)
        eventBundle.putString("type", galveVanQuizSubmittedAttributes.type)
        eventBundle.putString("screen", galveVanQuizSubmittedAttributes.screen)
        eventBundle.putString("clickText", galveVanQuizSubmittedAttributes.clickText)
        // viewCount goes in as int and watchTime as long, so both reach the service as numbers,
        // not strings.
        eventBundle.putInt("viewCount", galveVanQuizSubmittedAttributes.viewCount)
        eventBundle.putString("target", galveVanQuizSubmittedAttributes.target)
        eventBundle.putString("entityName", galveVanQuizSubmittedAttributes.entityName)
        eventBundle.putLong("watchTime", galveVanQuizSubmittedAttributes.watchTime)
    }

    /**
     * True only for FIREBASE; null gives false.
     */
    override fun isEnabledFor(serviceName: Analytics.ServicesName?): Boolean {
        return serviceName == Analytics.ServicesName.FIREBASE
    }
}
