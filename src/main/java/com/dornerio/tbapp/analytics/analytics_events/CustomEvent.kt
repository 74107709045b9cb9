package com.dornerio.tbapp.analytics.analytics_events

import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.models.passes.TBPass

/**
 * A purchase of a pass (or another product) made outside a payment screen's own event, named
 * after what was bought. Branch records it both as a purchase and, under this name, with its
 * attribute map.
 */
class CustomEvent(
    private val name: String,
    item: Any,
    val fromCheckout: Boolean,
    quantity: Int,
    price: Number,
    isDirect: Boolean
) : PurchaseEvent(
    Analytics.EventName.EVENT_PURCHASED, "", (item as? TBPass)?.title ?: "",
    (item as? TBPass)?._id ?: "", null, null, price, quantity, isDirect, null, 0, false,
    if (item is TBPass) "GlobalPass" else item.javaClass.simpleName, "", "", "", false
) {

    constructor(item: Any, fromCheckout: Boolean, quantity: Int, price: Number, isDirect: Boolean) :
        this(if (item is TBPass) "Purchase - Pass" else "Purchase", item, fromCheckout, quantity, price, isDirect)

    override fun getEventName(): String = name

    override fun getAttributeMap(): HashMap<Any, Any> =
        super.getAttributeMap().apply { put("fromCheckout", fromCheckout) }
}
