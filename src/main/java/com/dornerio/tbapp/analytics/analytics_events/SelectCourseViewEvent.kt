package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.PaymentScreenEvent
import com.dornerio.tbapp.analytics.Analytics

/** A product page (e.g. a masterclass series) opened: product id and name, screen, target. */
class SelectCourseViewEvent(private val attributes: PaymentScreenEvent) : AnalyticsEvent() {

    override fun getEventName(): String = "masterclass_series_visited"

    override fun getBundle(): Bundle = toBundle(fieldsOf(attributes))

    override fun getMap(): HashMap<String, Any> = fieldsOf(attributes)

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean =
        name == Analytics.ServicesName.FIREBASE || name == Analytics.ServicesName.WEB_ENGAGE
}
