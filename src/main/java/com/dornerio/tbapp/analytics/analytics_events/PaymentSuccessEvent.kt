/*
 * Wraps PurchasedEventAttributes as payment_success. getBundle and getMap each run fieldsOf on the
 * attributes at call time, so the payload matches the attributes object at the moment of sending,
 * not at construction.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.PurchasedEventAttributes

/** A charged payment, with every set attribute, to Firebase (Bundle) and WebEngage (map). */
class PaymentSuccessEvent(private val attributes: PurchasedEventAttributes) : AnalyticsEvent() {

    override fun getEventName(): String = "payment_success"

    override fun getBundle(): Bundle = toBundle(fieldsOf(attributes))

    override fun getMap(): HashMap<String, Any> = fieldsOf(attributes)

    /**
     * Only Firebase and WebEngage get true; null or any other service gets false.
     */
    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean =
        name == Analytics.ServicesName.FIREBASE || name == Analytics.ServicesName.WEB_ENGAGE
}
