/*
 * Builds the analytics event for a vote on a doubt, sent only to Firebase. Four attributes are
 * copied into a Bundle at construction. The event name is worked out from the action string each
 * time getEventName is called.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.DoubtsAttributes

class DoubtVoteEvent(
    doubtUpVotedEventAttributes: DoubtsAttributes,
    action: String) : AnalyticsEvent() {

    /**
     * Recomputes the name on every call: "upVote" gives doubt_upvoted, "downVote" gives
     * doubt_downvoted. Because action is set only in init, any other value leaves the name at its
     * initial empty string.
     */
    override fun getEventName(): String {
        updateEventName()
        return eventNameValue
    }

    private var defaultAttributes = DoubtsAttributes()

    private var eventBundle: Bundle = Bundle()
    override fun getEventBundle() = eventBundle
    private var eventNameValue: String = ""
    private var action: String = ""

    init {
        // Inside init the bare name refers to the constructor parameter, so this.action is needed
        // to reach the property.
        this.action = action
        eventBundle.putString("subject", doubtUpVotedEventAttributes.subject)
        eventBundle.putString("type", doubtUpVotedEventAttributes.type)
        eventBundle.putString("doubtID", doubtUpVotedEventAttributes.doubtID)
        // hasImage is stored as a Boolean, unlike the other three keys, which are strings.
        eventBundle.putBoolean("hasImage", doubtUpVotedEventAttributes.hasImage)
    }

    private fun updateEventName() {
        if (action == "upVote") {
            eventNameValue = "doubt_upvoted"
        } else if (action == "downVote") {
            eventNameValue = "doubt_downvoted"
        }
    }

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean =
        name == Analytics.ServicesName.FIREBASE
}
