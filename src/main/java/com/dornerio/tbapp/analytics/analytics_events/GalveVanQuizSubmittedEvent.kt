/*
 * Builds the study_quiz_submitted analytics event, sent only to Firebase, from a
 * StudyQuizSubmitAnalyticsEvent. Nine fields are copied once, at construction, into a single
 * Bundle, and getEventBundle returns that Bundle on every call. Later changes to the attributes
 * object do not reach the bundle.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.StudyQuizSubmitAnalyticsEvent
import com.dornerio.tbapp.analytics.Analytics

class GalveVanQuizSubmittedEvent(
    galveVanQuizSubmittedAttributes: StudyQuizSubmitAnalyticsEvent
) : AnalyticsEvent() {
    override fun getEventName(): String = "study_quiz_submitted"

    private var defaultAttributes = StudyQuizSubmitAnalyticsEvent()

    private val bundle = Bundle()

    override fun getEventBundle(): Bundle = bundle

    /**
     * viewCount is stored as an Int and watchTime as a Long; the other seven keys hold strings.
     * This block relies on bundle being declared above it.
     */
    init {
        bundle.putString("entityID", galveVanQuizSubmittedAttributes.entityID)
        bundle.putString("language", galveVanQuizSubmittedAttributes.language)
        bundle.putString("type", galveVanQuizSubmittedAttributes.type)
        bundle.putString("screen", galveVanQuizSubmittedAttributes.screen)
        bundle.putString("clickText", galveVanQuizSubmittedAttributes.clickText)
        bundle.putInt("viewCount", galveVanQuizSubmittedAttributes.viewCount)
        bundle.putString("target", galveVanQuizSubmittedAttributes.target)
        bundle.putString("entityName", galveVanQuizSubmittedAttributes.entityName)
        bundle.putLong("watchTime", galveVanQuizSubmittedAttributes.watchTime)
    }

    /**
     * Returns true only for FIREBASE; null and every other service yield false.
     */
    override fun isEnabledFor(serviceName: Analytics.ServicesName?): Boolean {
        return serviceName == Analytics.ServicesName.FIREBASE
    }
}
