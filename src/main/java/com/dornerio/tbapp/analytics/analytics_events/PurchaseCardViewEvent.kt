/*
 * Adapts a PurchaseCardViewAttributes under purchase_card_view, deriving both payloads from
 * fieldsOf on the held attributes each time one is asked for.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import app.payment.PurchaseCardViewAttributes

/** Purchase card view, with every set attribute, to Firebase (Bundle) and WebEngage (map). */
class PurchaseCardViewEvent(private val attributes: PurchaseCardViewAttributes) : AnalyticsEvent() {

    override fun getEventName(): String = "purchase_card_view"

    override fun getBundle(): Bundle = toBundle(fieldsOf(attributes))

    override fun getMap(): HashMap<String, Any> = fieldsOf(attributes)

    /**
     * Enum equality on both sides; a null name matches neither and yields false.
     */
    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean =
        name == Analytics.ServicesName.FIREBASE || name == Analytics.ServicesName.WEB_ENGAGE
}
