/*
 * Builds the user_satisfaction_similar_doubt analytics event, sent only to Firebase. Five string
 * attributes are copied into one Bundle at construction.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.UserSatisfactionAttributes
import com.dornerio.tbapp.analytics.Analytics

class UserSatisfactionSimilarDoubtEvent(
    attributes: UserSatisfactionAttributes
) : AnalyticsEvent() {
    override fun getEventName(): String = "user_satisfaction_similar_doubt"

    private var defaultAttributes = UserSatisfactionAttributes()

    private var eventBundle: Bundle = Bundle()
    override fun getEventBundle() = eventBundle

    init {
        eventBundle.putString("type", attributes.type)
        // The key is spelled the same as the attribute, so any code that reads this bundle must
        // use this exact spelling.
        eventBundle.putString("isSucess", attributes.isSucess)
        eventBundle.putString("category", attributes.category)
        eventBundle.putString("entityID", attributes.entityID)
        eventBundle.putString("subject", attributes.subject)
    }

    /**
     * Only FIREBASE returns true; null or any other service gives false.
     */
    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean {
        return name == Analytics.ServicesName.FIREBASE
    }
}
