package com.dornerio.tbapp.analytics.analytics_events

import app.payment.PurchaseEventAttributes
import com.dornerio.tbapp.analytics.Analytics
import java.util.Date

/**
 * A completed purchase, as Facebook (fb_mobile_purchase) and Branch (PURCHASE) record it; Firebase
 * gets its own "purchase" event from PurchaseEvent2. amount is what was paid (rupees).
 */
open class PurchaseEvent(
    @JvmField val eventType: Analytics.EventName,
    @JvmField val transID: String,
    @JvmField val productName: String,
    @JvmField val productID: String,
    @JvmField val orderId: String?,
    val signature: String?,
    amount: Number,
    @JvmField val quantity: Int,
    @JvmField val isDirect: Boolean,
    val expiry: Date?,
    val duration: Number,
    val stopEvents: Boolean,
    val productCategory: String,
    val productType: String,
    val screen: String,
    val couponCode: String,
    val isOnOffer: Boolean
) : AnalyticsEvent() {

    /** A pass shown on the pass sheet, one unit at its cost. */
    constructor(attributes: PurchaseEventAttributes) : this(
        Analytics.EventName.EVENT_PURCHASED, "", attributes.passTitle ?: "", attributes.passId ?: "",
        null, null, attributes.cost, attributes.quantity.toInt(), true, null, 0, false,
        attributes.source ?: "", "GlobalPass", attributes.screenName ?: "", "", false
    )

    @JvmField val amount: Double = amount.toDouble()
    @JvmField val productId: String = productID
    val price: Double get() = amount

    override fun getEventName(): String = "purchase"

    override fun getAttributeMap(): HashMap<Any, Any> = hashMapOf(
        "transID" to transID, "productName" to productName, "productID" to productID,
        "price" to price, "quantity" to quantity, "productCategory" to productCategory,
        "productType" to productType, "screen" to screen, "isOnOffer" to isOnOffer
    )

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean =
        name == Analytics.ServicesName.FB || name == Analytics.ServicesName.BRANCH
}
