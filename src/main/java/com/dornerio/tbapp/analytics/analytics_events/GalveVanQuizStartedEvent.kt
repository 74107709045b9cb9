/*
 * Builds the study_quiz_started analytics event, sent only to Firebase, from a
 * StudyLessonAnalyticsEvent. Eight string fields are copied into one Bundle at construction.
 * getEventBundle returns that same Bundle on every call, so the payload reflects the attributes as
 * they were when the event was created.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.StudyLessonAnalyticsEvent
import com.dornerio.tbapp.analytics.Analytics

class GalveVanQuizStartedEvent(
    galveVanQuizStartedAttributes: StudyLessonAnalyticsEvent
) : AnalyticsEvent() {
    override fun getEventName(): String = "study_quiz_started"

    private var defaultAttributes = StudyLessonAnalyticsEvent()

    private val bundle = Bundle()

    override fun getEventBundle(): Bundle = bundle

    /**
     * Must come after the bundle declaration so that bundle is initialised here. label and
     * language are stored in place of the productID and productName keys that the course quiz
     * events use.
     */
    init {
        bundle.putString("entityID", galveVanQuizStartedAttributes.entityID)
        bundle.putString("label", galveVanQuizStartedAttributes.label)
        bundle.putString("type", galveVanQuizStartedAttributes.type)
        bundle.putString("screen", galveVanQuizStartedAttributes.screen)
        bundle.putString("clickText", galveVanQuizStartedAttributes.clickText)
        bundle.putString("language", galveVanQuizStartedAttributes.language)
        bundle.putString("target", galveVanQuizStartedAttributes.target)
        bundle.putString("entityName", galveVanQuizStartedAttributes.entityName)
    }

    /**
     * True only for FIREBASE; null or any other service returns false.
     */
    override fun isEnabledFor(serviceName: Analytics.ServicesName?): Boolean {
        return serviceName == Analytics.ServicesName.FIREBASE
    }
}
