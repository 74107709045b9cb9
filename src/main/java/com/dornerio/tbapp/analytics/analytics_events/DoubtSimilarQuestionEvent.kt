/*
 * Reports a similar question as the doubt_similar_question Firebase event. The init block reads
 * the type, question ID and subject once into a Bundle, so later changes to the attributes object
 * do not reach it.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import attributes.DoubtSimilarQuestionAttributes
import com.dornerio.tbapp.analytics.Analytics.ServicesName

class DoubtSimilarQuestionEvent(doubtSimilarQuestionAttributes: DoubtSimilarQuestionAttributes) :
    AnalyticsEvent() {
    private var bundle: Bundle = Bundle()
    override fun getBundle() = bundle

    override fun getEventName(): String = "doubt_similar_question"

    override fun isEnabledFor(name: ServicesName?): Boolean {
        return name == ServicesName.FIREBASE
    }

    companion object{
    }

    init {
        val bundle = Bundle()
        bundle.putString("type", doubtSimilarQuestionAttributes.getType())
        bundle.putString("questionID", doubtSimilarQuestionAttributes.getQuestionId())
        bundle.putString("subject", doubtSimilarQuestionAttributes.getSubject())
        // Replaces the empty Bundle from the field initializer; the local shadows the property,
        // hence this.
        this.bundle = bundle
    }
}
