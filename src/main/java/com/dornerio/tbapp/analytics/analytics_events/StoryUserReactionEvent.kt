/*
 * Builds the "story_user_reaction" event for Firebase only. Screen, category and type go into a
 * Bundle filled once from the constructor argument. supportsService returns false for WebEngage
 * and for any other service.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.StoryUserReactionAttributes
import com.dornerio.tbapp.analytics.Analytics

class StoryUserReactionEvent(storyUserReactionEventAttributes: StoryUserReactionAttributes) :
    AnalyticsEvent() {
    override fun getEventName() = "story_user_reaction"
    private var attributes = StoryUserReactionAttributes()
    private var bundle: Bundle? = Bundle()
    override fun getBundle() = bundle

    init {
        // Values are read from the constructor argument directly, not from the attributes field.
        bundle = Bundle().apply {
            putString("screen", storyUserReactionEventAttributes.screen)
            putString("category", storyUserReactionEventAttributes.category)
            putString("type", storyUserReactionEventAttributes.type)
        }
    }

    override fun supportsService(name: Analytics.ServicesName?) = when (name) {
        Analytics.ServicesName.FIREBASE -> true
        else -> false
    }
}
