/*
 * Builds a Firebase-only view_cart event from purchase attributes. The top-level Bundle holds
 * currency, value and quantity, and an items array holds one nested Bundle describing the item
 * with its ID, name, two categories, price and the same quantity, value and currency.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import android.os.Parcelable
import com.dornerio.tbapp.analytics.Analytics
import app.payment.PurchaseAttributes

class ViewCartEvent(viewCartEventAttributes: PurchaseAttributes) : AnalyticsEvent() {

    private var params = Bundle().apply {
        putString("currency", viewCartEventAttributes.currency)
        putDouble("value", viewCartEventAttributes.value)
        putLong("quantity", viewCartEventAttributes.quantity)
        val itemBundle = Bundle().apply {
            putString("item_id", viewCartEventAttributes.itemId)
            putString("item_name", viewCartEventAttributes.itemName)
            putString("item_category", viewCartEventAttributes.itemCategory)
            putString("item_category2", viewCartEventAttributes.itemCategory2)
            putLong("quantity", viewCartEventAttributes.quantity)
            putDouble("price", viewCartEventAttributes.price)
            putDouble("value", viewCartEventAttributes.value)
            putString("currency", viewCartEventAttributes.currency)
        }
        // Bundle is Parcelable, so the single item Bundle can be wrapped in a Parcelable array
        // under items; the array always has exactly one element.
        putParcelableArray("items", arrayOf<Parcelable>(itemBundle))
    }

    override fun getEventName(): String = "view_cart"

    override fun getBundle(): Bundle = params

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean {
        return name == Analytics.ServicesName.FIREBASE
    }
}
