/*
 * Builds the doubt_viewed analytics event, sent only to Firebase. Six doubt attributes are copied
 * into one Bundle at construction.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.DoubtViewedAttributes
import com.dornerio.tbapp.analytics.Analytics

class DoubtViewedEvent(attributes: DoubtViewedAttributes) :
    AnalyticsEvent() {
    override fun getEventName(): String = "doubt_viewed"

    private var defaultAttributes = DoubtViewedAttributes()

    private var eventBundle: Bundle = Bundle()
    override fun getEventBundle() = eventBundle

    /**
     * answerCount is stored as a string, while hasImages and isSolved are stored as Ints, so
     * readers of the bundle must use the matching getter for each key.
     */
    init {
        eventBundle.putString("type", attributes.type)
        eventBundle.putString("doubtID", attributes.doubtID)
        eventBundle.putString("subject", attributes.subject)
        eventBundle.putString("answerCount", attributes.answerCount)
        eventBundle.putInt("hasImages", attributes.hasImages)
        eventBundle.putInt("isSolved", attributes.isSolved)
    }

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean {
        return name == Analytics.ServicesName.FIREBASE
    }
}
