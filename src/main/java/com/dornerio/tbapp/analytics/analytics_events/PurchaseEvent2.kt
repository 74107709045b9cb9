/*
 * Turns one completed purchase into two shapes of data. The first is a Firebase-style "purchase"
 * Bundle built once in init. The second is a param map that is rebuilt from the stored attributes
 * on every call to getEventParams, getUserParams or getAnalyticsParams. The Bundle derives value,
 * item value and item price from finalAmount, with quantity 1 and tax and shipping at 0.0. The
 * product category passes through ProductTypeMapper for both productType and item_category.
 * isForService restricts the event to FIREBASE.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import android.os.Parcelable
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.PaymentEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.attributes.PurchasedEventAttributes

class PurchaseEvent2(purchasedEventAttributes: PurchasedEventAttributes) : AnalyticsEvent() {

    /**
     * Replaced in init by the constructor argument. buildParamMap reads only this field, so the
     * param getters reflect whatever attributes the event was built with.
     */
    private var attributes: PurchasedEventAttributes = PurchasedEventAttributes()
    private val bundle: Bundle

    /**
     * Delegates unchanged to the base class implementation.
     */
    override fun getBaseBundle(): Bundle {
        return super.getBaseBundle()
    }

    override fun getBundle(): Bundle {
        return bundle
    }

    override fun getEventName(): String {
        return "purchase"
    }

    override fun getEventParams(): HashMap<String?, Any?> {
        // All three param getters call buildParamMap, which builds a new map each time. Each call
        // therefore returns the same nine entries in a separate map.
        return buildParamMap() as HashMap<String?, Any?>
    }

    override fun getUserParams(): HashMap<String?, Any?> {
        return buildParamMap() as HashMap<String?, Any?>
    }

    override fun getAnalyticsParams(): HashMap<String?, Any?>? {
        return buildParamMap() as HashMap<String?, Any?>
    }

    init {
        attributes = purchasedEventAttributes

        bundle = Bundle().apply {
            putString("transaction_id", purchasedEventAttributes.transID)
            putString(
                "coupon",
                purchasedEventAttributes.coupon
            )
            putString(
                "currency",
                purchasedEventAttributes.currency
            )
            // Read once and reused for the top-level value and the item's value and price, so all
            // three always agree; for example, 499.0 yields value 499.0, item value 499.0 and
            // price 499.0.
            val finalAmount: Double = purchasedEventAttributes.finalAmount
            putDouble("value", finalAmount)
            putLong("quantity", 1)
            putString(
                "productType",
                ProductTypeMapper.mapProductCategory(purchasedEventAttributes.productCategory)
            )
            putDouble("tax", 0.0)
            putDouble("shipping", 0.0)
            putString("category", purchasedEventAttributes.paymentCategory)
            val paymentEventAttributes: PaymentEventAttributes? =
                purchasedEventAttributes.paymentEventAttributes
            // When paymentEventAttributes is null, no "medium" key is written at all.
            if (paymentEventAttributes != null) {
                // For card payments, the medium is composed as brand, space, type, " - ", bank.
                // For example, brand "B", type "T" and bank "K" give "B T - K".
                if ("cards" == paymentEventAttributes.paymentMedium) {
                    putString(
                        "medium",
                        paymentEventAttributes.ppCardBrand + " " + paymentEventAttributes.ppCardType + " - " + paymentEventAttributes.ppCardBank
                    )
                } else {
                    // Any other medium, including null, is stored as given.
                    putString(
                        "medium",
                        paymentEventAttributes.paymentMedium
                    )
                }
            }
            putString("screen", purchasedEventAttributes.screen)
            putString("type", purchasedEventAttributes.paymentType)
            putString("tabName", purchasedEventAttributes.tabName)
            // The single item repeats the currency and amount from the top level and adds the
            // product id, the mapped category and the product name.
            val item = Bundle().apply {
                putString("currency", purchasedEventAttributes.currency)
                putDouble("value", finalAmount)
                putDouble("price", finalAmount)
                putLong("quantity", 1)
                putString("item_id", purchasedEventAttributes.productID)
                putString(
                    "item_category",
                    ProductTypeMapper.mapProductCategory(purchasedEventAttributes.productCategory)
                )
                putString(
                    "item_name",
                    purchasedEventAttributes.productName
                )
            }
            putParcelableArray("items", arrayOf<Parcelable>(item))
        }
    }

    override fun isForService(servicesName: Analytics.ServicesName?): Boolean {
        return servicesName == Analytics.ServicesName.FIREBASE
    }

    /**
     * Resets paramMap to a new HashMap and then fills it, so each call reflects the current
     * attributes. Its keys differ from the Bundle's; for example, transID here corresponds to
     * transaction_id there, and isEcard, productCategory and productType appear only here.
     */
    override fun buildParamMap(): HashMap<*, *>? {
        paramMap = HashMap()
        putParam("transID", attributes.transID)
        putParam("productName", attributes.productName)
        putParam("productID", attributes.productID)
        putParam("finalAmount", attributes.finalAmount)
        putParam("isEcard", attributes.isEcard)
        putParam("screen", attributes.screen)
        putParam("productCategory", attributes.productCategory)
        putParam("productType", attributes.productType)
        putParam("tabName", attributes.tabName)
        return paramMap
    }

    companion object
}
