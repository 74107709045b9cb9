/*
 * Builds the doubt moderator evaluation event for Firebase only. All of its data is copied once
 * into a Bundle in the constructor, and getBundle returns that bundle. No params map is built
 * here.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle

import com.dornerio.tbapp.analytics.Analytics
import app.payment.DoubtModeratorEvaluationEventAttributes

class DoubtModeratorEvaluationEvent(doubtModeratorEvaluationEventAttributes: DoubtModeratorEvaluationEventAttributes) :
    AnalyticsEvent() {

    private var doubtModeratorEvaluationEventAttributes = DoubtModeratorEvaluationEventAttributes()
    private var bundle: Bundle = Bundle()

    private val eventName = "doubt_moderator_evaluation"

    /**
     * Inside init the constructor parameter hides the property of the same name, so every value
     * below is read from the argument that was passed in.
     */
    init {
        val bundle = Bundle()
        bundle.run {
            putString("subject", doubtModeratorEvaluationEventAttributes.subject)
            putString("type", doubtModeratorEvaluationEventAttributes.type)
            putString("doubtID", doubtModeratorEvaluationEventAttributes.doubtID)
            putBoolean("hasImage", doubtModeratorEvaluationEventAttributes.hasImage)
            // isSuccess is an Int here, while hasImage and hasUserReply are Booleans.
            putInt("isSuccess", doubtModeratorEvaluationEventAttributes.isSuccess)
            putBoolean(
                "hasUserReply",
                doubtModeratorEvaluationEventAttributes.hasUserReply
            )
        }
        this.bundle = bundle
    }

    override fun getBundle(): Bundle? {
        return bundle
    }

    override fun getEventName(): String {
        return eventName
    }

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean {
        // This reduces to name == FIREBASE, so any other service or null gives false.
        return !(name != Analytics.ServicesName.FIREBASE)
    }
}
