package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.AnalyticsEventBuilder3
import com.dornerio.tbapp.analytics.Analytics

/** A masterclass series' past classes viewed, with every set attribute, to Firebase and WebEngage. */
class SeriesAnalyticsEvent(private val attributes: AnalyticsEventBuilder3) : AnalyticsEvent() {

    override fun getEventName(): String = "past_masterclass_visited"

    override fun getBundle(): Bundle = toBundle(fieldsOf(attributes))

    override fun getMap(): HashMap<String, Any> = fieldsOf(attributes)

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean =
        name == Analytics.ServicesName.FIREBASE || name == Analytics.ServicesName.WEB_ENGAGE
}
