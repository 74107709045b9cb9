/*
 * Builds a Firebase-only analytics event for a vote on a doubt's answer, packing the doubt's
 * subject, type, ID and image flag into a Bundle once, at construction. The event name is worked
 * out from the action string each time it is requested.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.DoubtsAttributes

class AnswerUpVotedEvent(answerUpVotedEventAttributes: DoubtsAttributes, action: String) : AnalyticsEvent() {
    private var action: String = ""

    init {
        this.action = action
    }


    private var params = Bundle().apply {
        putString("subject", answerUpVotedEventAttributes.subject)
        putString("type", answerUpVotedEventAttributes.type)
        putString("doubtID", answerUpVotedEventAttributes.doubtID)
        putBoolean("hasImage", answerUpVotedEventAttributes.hasImage)
    }

    private var resolvedEventName: String = ""

    /**
     * Maps "upVote" to answer_upvoted and "downVote" to answer_downvoted; any other action leaves
     * resolvedEventName unchanged.
     */
    private fun updateEventName() {
        if (action == "upVote") {
            resolvedEventName = "answer_upvoted"
        } else if (action == "downVote") {
            resolvedEventName = "answer_downvoted"
        }
    }

    override fun getEventName(): String {
        updateEventName()
        return resolvedEventName
    }

    override fun getBundle(): Bundle = params

    override fun isEnabledFor(name: Analytics.ServicesName?) = name == Analytics.ServicesName.FIREBASE
}
