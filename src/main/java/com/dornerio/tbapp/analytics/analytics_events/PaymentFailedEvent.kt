/*
 * Builds the payment_failed analytics event, sent only to Firebase, from payment failure
 * attributes. The amounts go in as Doubles and the product category is translated through
 * ProductTypeMapper. The medium and transaction id keys are added only when their inputs allow it.
 * Everything is written into one Bundle at construction.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.PaymentFailedEventAttributes
import com.dornerio.tbapp.analytics.Analytics

class PaymentFailedEvent(attributes: PaymentFailedEventAttributes) : AnalyticsEvent() {
    override fun getEventName(): String = "payment_failed"

    private var eventBundle: Bundle
    override fun getEventBundle() = eventBundle

    init {
        eventBundle = Bundle()
        eventBundle.putString("coupon", attributes.coupon)
        eventBundle.putString("currency", attributes.currency)
        // The final amount is stored under the key "value" as a Double, not under a key named
        // after the attribute.
        eventBundle.putDouble("value", attributes.finalAmount)
        eventBundle.putString(
            "productType",
            ProductTypeMapper.map(attributes.productCategory)
        )
        eventBundle.putString("productID", attributes.productId)
        eventBundle.putString("productName", attributes.productName)
        eventBundle.putString("screen", attributes.screen)
        eventBundle.putString("type", attributes.paymentType)
        // When paymentEventAttributes is null, no medium key is written at all.
        attributes.paymentEventAttributes?.let {
            // For "cards" the medium combines brand, type and bank, so brand X, type Y and bank Z
            // give "X Y - Z". Any other medium is stored as the raw paymentMedium string.
            when (it.paymentMedium) {
                "cards" ->
                    eventBundle.putString(
                        "medium", "${it.ppCardBrand} ${it.ppCardType} - ${it.ppCardBank}"
                    )
                else -> eventBundle.putString("medium", it.paymentMedium)
            }
        }

        eventBundle.putString("category", attributes.paymentCategory)
        eventBundle.putString("label", attributes.label)
        eventBundle.putDouble("discountValue", attributes.discountValue)
        // transID is added only when transactionId has at least one non-whitespace character; an
        // empty or all-space id leaves the key out of the bundle.
        if (!attributes.transactionId.isBlank()) {
            eventBundle.putString("transID", attributes.transactionId)
        }
    }

    override fun isEnabledFor(serviceName: Analytics.ServicesName?): Boolean {
        return serviceName == Analytics.ServicesName.FIREBASE
    }
}
