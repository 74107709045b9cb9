/*
 * Packs a challenge-a-friend click into a Firebase "challenge_a_friend" event. The init block
 * copies eight attribute fields into a Bundle, and getBundle then returns that Bundle unchanged.
 * "marks" is stored as a Float and every other key as a String.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import app.payment.ChallengeAFriendClickedAttributes

class ChallengeAFriendClickedEvent(challengeAFriendClickedEventAttributes: ChallengeAFriendClickedAttributes) :
    AnalyticsEvent() {
    private val eventName = "challenge_a_friend"
    private var bundle: Bundle
    override fun getBundle(): Bundle {
        return bundle
    }

    override fun getEventName(): String {
        return eventName
    }

    override fun isForService(servicesName: Analytics.ServicesName?): Boolean {
        // Returns true only for FIREBASE; a null or any other service name gives false.
        return servicesName == Analytics.ServicesName.FIREBASE
    }

    init {
        ChallengeAFriendClickedAttributes()
        bundle = Bundle()
        bundle = Bundle().apply {
            putString("entityID", challengeAFriendClickedEventAttributes.entityId)
            putString("screen", challengeAFriendClickedEventAttributes.screen)
            putString(
                "entityName",
                challengeAFriendClickedEventAttributes.entityName
            )
            putString("target", challengeAFriendClickedEventAttributes.target)
            putString("type", challengeAFriendClickedEventAttributes.type)
            // Stored with putFloat, so a reader must use getFloat for this key; getString on it
            // returns null rather than the number.
            putFloat("marks", challengeAFriendClickedEventAttributes.marks)
            putString("category", challengeAFriendClickedEventAttributes.category)
            putString("medium", challengeAFriendClickedEventAttributes.medium)
        }
    }

    companion object
}
