package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.AnalyticsEventBuilder5
import com.dornerio.tbapp.analytics.Analytics

/** Enrolled in a masterclass series (its id, title, target and group), to Firebase and WebEngage. */
class SeriesEventAnalytics(private val attributes: AnalyticsEventBuilder5) : AnalyticsEvent() {

    override fun getEventName(): String = "masterclass_series_enrolled"

    override fun getBundle(): Bundle = toBundle(fieldsOf(attributes))

    override fun getMap(): HashMap<String, Any> = fieldsOf(attributes)

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean =
        name == Analytics.ServicesName.FIREBASE || name == Analytics.ServicesName.WEB_ENGAGE
}
