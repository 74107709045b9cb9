/*
 * Builds the "purchased_subscription" event for Firebase only. At construction it packs
 * transaction, coupon, price and product details into a Bundle. The values are read straight from
 * the constructor argument. The event builds no attribute map, and supportsService rejects
 * WebEngage and every other service.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.PurchasedSubscriptionAttributes
import com.dornerio.tbapp.analytics.Analytics

class PurchasedSubscriptionEvent(purchasedSubscriptionEventAttribute: PurchasedSubscriptionAttributes) :
    AnalyticsEvent() {
    private var attributes = PurchasedSubscriptionAttributes()
    override fun getEventName() = "purchased_subscription"
    private var bundle: Bundle? = Bundle()
    override fun getBundle() = bundle

    init {
        bundle = Bundle().apply {
            // Keys mix styles: "transaction_id" is snake case, while product keys are camel case
            // like "productID"; anything reading the Bundle must use them exactly as written.
            putString("transaction_id", purchasedSubscriptionEventAttribute.transactionId)
            putString("coupon", purchasedSubscriptionEventAttribute.coupon)
            putString("currency", purchasedSubscriptionEventAttribute.currency)
            putDouble("value", purchasedSubscriptionEventAttribute.value)
            putString("productID", purchasedSubscriptionEventAttribute.productId)
            putString("productName", purchasedSubscriptionEventAttribute.productName)
            putString("screen", purchasedSubscriptionEventAttribute.screen)
            // quantity and duration go in as Int and value and amount as Double, so readers must
            // fetch each with the matching typed getter.
            putInt("quantity", purchasedSubscriptionEventAttribute.quantity)
            putInt("duration", purchasedSubscriptionEventAttribute.duration)
            putDouble("amount", purchasedSubscriptionEventAttribute.amount)
        }
    }

    override fun supportsService(name: Analytics.ServicesName?) = when (name) {
        Analytics.ServicesName.FIREBASE -> true
        else -> false
    }
}
