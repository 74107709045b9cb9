/*
 * Turns a QuizStartedEvent into a Firebase-only event whose Bundle is written key by key, with no
 * map override.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.QuizStartedEvent
import com.dornerio.tbapp.analytics.Analytics

/**
 * Quiz start as the attempt screen reports it; named "quiz_started" unless eventName is given
 * (masterclass quizzes pass their own name).
 */
class QuizStartedAnalyticsEvent(private val event: QuizStartedEvent, eventName: String?) : AnalyticsEvent() {
    /**
     * Resolved once at construction; an empty string is not null, so it would be kept as the name.
     */
    private val name: String = eventName ?: "quiz_started"

    override fun getEventName(): String = name

    /**
     * Several keys differ from the property names (quizId as quizID, examString as exam,
     * sourceScreen as screen), so Firebase reports use these keys rather than the property names.
     */
    override fun getBundle(): Bundle = Bundle().apply {
        putString("quizName", event.quizName)
        putString("quizID", event.quizId)
        putString("quizType", event.quizType)
        putString("source", event.source)
        putString("label", event.label)
        putString("exam", event.examString)
        putString("examTitle", event.examTitle)
        putString("servesOn", event.servesOn)
        putString("targetIDs", event.targetIds)
        putString("targetGroupIDs", event.targetGroupIds)
        putString("superGroupIDs", event.superGroupIds)
        putBoolean("isLive", event.isLive)
        putString("screen", event.sourceScreen)
    }

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean = name == Analytics.ServicesName.FIREBASE
}
