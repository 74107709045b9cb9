package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import tracking.BuyNowEventAttributes

/** Buy now clicked, with every set attribute, to Firebase (Bundle) and WebEngage (map). */
class BuyNowClickedEvent(private val attributes: BuyNowEventAttributes) : AnalyticsEvent() {

    override fun getEventName(): String = "buy_now_clicked"

    override fun getBundle(): Bundle = toBundle(fieldsOf(attributes))

    override fun getMap(): HashMap<String, Any> = fieldsOf(attributes)

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean =
        name == Analytics.ServicesName.FIREBASE || name == Analytics.ServicesName.WEB_ENGAGE
}
