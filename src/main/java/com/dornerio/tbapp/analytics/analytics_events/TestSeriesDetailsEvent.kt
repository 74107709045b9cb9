package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import app.payment.TestSeriesDetailsAttributes

/** Test series page view, with every set attribute, to Firebase (Bundle) and WebEngage (map). */
class TestSeriesDetailsEvent(private val attributes: TestSeriesDetailsAttributes) : AnalyticsEvent() {

    override fun getEventName(): String = "test_series_details"

    override fun getBundle(): Bundle = toBundle(fieldsOf(attributes))

    override fun getMap(): HashMap<String, Any> = fieldsOf(attributes)

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean =
        name == Analytics.ServicesName.FIREBASE || name == Analytics.ServicesName.WEB_ENGAGE
}
