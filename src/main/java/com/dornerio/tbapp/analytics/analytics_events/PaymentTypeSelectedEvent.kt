/*
 * Reports the chosen payment type to Firebase as payment_type_selected. The constructor parameter
 * is not kept as a field. Instead, init copies its eight values into a Bundle, and getBundle
 * returns that one instance.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.PaymentTypeAttributes
import com.dornerio.tbapp.analytics.Analytics.ServicesName

class PaymentTypeSelectedEvent(attributes: PaymentTypeAttributes) : AnalyticsEvent() {

    private val bundle = Bundle()

    init {
        bundle.putString("productID", attributes.getProductID())
        bundle.putString("productName", attributes.getProductName())
        // amount and discountValue go in as doubles through putDouble, unlike the six string keys,
        // so consumers must read them with getDouble.
        bundle.putDouble("amount", attributes.getAmount())
        bundle.putString("screen", attributes.getScreen())
        bundle.putString("category", attributes.getCategory())
        bundle.putString("coupon", attributes.getCoupon())
        bundle.putDouble("discountValue", attributes.getDiscountValue())
        bundle.putString("type", attributes.getType())
    }

    override fun getEventName(): String {
        return "payment_type_selected"
    }

    override fun getBundle(): Bundle {
        return bundle
    }

    override fun isEnabledFor(name: ServicesName?): Boolean {
        return name == ServicesName.FIREBASE
    }

    companion object
}
