package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.StudyLessonAnalyticsEvent
import com.dornerio.tbapp.analytics.Analytics

/**
 * Quiz-start parameters for the study tab, read from a StudyLessonAnalyticsEvent and filled once
 * at construction.
 */
class GalveVanQuizStartedEvent(
    galveVanQuizStartedAttributes: StudyLessonAnalyticsEvent
) : AnalyticsEvent() {
    override fun getEventName(): String = "study_quiz_started"

    private var defaultAttributes = StudyLessonAnalyticsEvent()

    private var eventBundle: Bundle = Bundle()
    override fun getEventBundle() = eventBundle

    init {
        eventBundle.putString("entityID", galveVanQuizStartedAttributes.entityID)
        // label and language are sent here, unlike the course quiz start event, which sends
        // productID and productName.
        eventBundle.putString("label", galveVanQuizStartedAttributes.label)
        eventBundle.putString("type", galveVanQuizStartedAttributes.type)
        eventBundle.putString("screen", galveVanQuizStartedAttributes.screen)
        eventBundle.putString("clickText", galveVanQuizStartedAttributes.clickText)
        eventBundle.putString("language", galveVanQuizStartedAttributes.language)
        eventBundle.putString("target", galveVanQuizStartedAttributes.target)
        eventBundle.putString("entityName", galveVanQuizStartedAttributes.entityName)
    }

    /**
     * True only for FIREBASE; null gives false.
     */
    override fun isEnabledFor(serviceName: Analytics.ServicesName?): Boolean {
        return serviceName == Analytics.ServicesName.FIREBASE
    }
}
