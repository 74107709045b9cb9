/*
 * Immutable record of a failed payment's amounts, product, coupon, transaction and screen details.
 * Only paymentEventAttributes may be null, and the data class gives value equality and copy.
 */
package app.payment

import com.dornerio.tbapp.analytics.analytics_events.attributes.PaymentEventAttributes

data class PaymentFailedEventAttributes(
        val currency : String,
        val finalAmount : Double,
        val productCategory : String,
        val coupon : String,
        val productName : String,
        val productId : String,
        val label : String,
        val paymentCategory : String,
        val paymentEventAttributes : PaymentEventAttributes?,
        val discountValue : Double,
        val transactionId : String,
        val paymentType : String,
        val screen : String
)
