/*
 * Logs the pick of a suggested target as a Firebase-only target_suggested event, copying the
 * entity, target, type, category, screen and success flag into a Bundle at construction.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import app.payment.SuggestedTargetAttributes

class SuggestedTargetSelectedEvent(suggestedTargetSelectedEventAttributes: SuggestedTargetAttributes) : AnalyticsEvent() {

    private var params = Bundle().apply {
        putString("entityID", suggestedTargetSelectedEventAttributes.entityId)
        putString("target", suggestedTargetSelectedEventAttributes.target)
        putString("entityName", suggestedTargetSelectedEventAttributes.entityName)
        putString("type", suggestedTargetSelectedEventAttributes.type)
        putString("category", suggestedTargetSelectedEventAttributes.category)
        // isSuccess is stored with putInt, not as a Boolean or a string, so readers of the Bundle
        // must fetch it as an int.
        putInt("isSuccess", suggestedTargetSelectedEventAttributes.isSuccess)
        putString("screen", suggestedTargetSelectedEventAttributes.screen)
    }

    override fun getEventName(): String = "target_suggested"

    override fun getBundle(): Bundle = params

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean {
        return name == Analytics.ServicesName.FIREBASE
    }
}
