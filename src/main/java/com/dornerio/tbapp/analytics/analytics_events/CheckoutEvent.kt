package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import app.payment.ProductViewAttributes
import app.payment.PurchaseAttributes

/** Checkout, with every set attribute, to Firebase (Bundle) and WebEngage (map). */
class CheckoutEvent private constructor(private val attributes: Any) : AnalyticsEvent() {

    constructor(attributes: ProductViewAttributes) : this(attributes as Any)

    /** One pass of the passes page going to checkout. */
    constructor(attributes: PurchaseAttributes) : this(attributes as Any)

    override fun getEventName(): String = "checkout"

    override fun getBundle(): Bundle = toBundle(fieldsOf(attributes))

    override fun getMap(): HashMap<String, Any> = fieldsOf(attributes)

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean =
        name == Analytics.ServicesName.FIREBASE || name == Analytics.ServicesName.WEB_ENGAGE
}
