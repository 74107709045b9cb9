/*
 * Builds a promotion selected event for Firebase only. The constructor puts the promotion and
 * timer details into a Bundle. It also nests the promoted item as a one-element Parcelable array
 * under items. The attributes property is never read; all values come from the constructor
 * argument.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import android.os.Parcelable

import com.dornerio.tbapp.analytics.Analytics
import app.payment.SelectPromotionEventAttributes

class SelectPromotionEvent(selectPromotionEventAttributes: SelectPromotionEventAttributes) :
    AnalyticsEvent() {

    private var attributes = SelectPromotionEventAttributes()
    private var bundle: Bundle

    init {
        val bundle = Bundle()
        bundle.run {
            // The standard promotion fields use snake_case keys, while the extra banner and timer
            // fields keep camelCase keys.
            putString("promotion_id", selectPromotionEventAttributes.promotionId)
            putString("promotion_name", selectPromotionEventAttributes.promotionName)
            putString("creative_name", selectPromotionEventAttributes.creativeName)
            putString("creative_slot", selectPromotionEventAttributes.creativeSlot)
            putString("location_id", selectPromotionEventAttributes.locationId)
            putString("imageURL", selectPromotionEventAttributes.imageURL)
            putString("deepLink", selectPromotionEventAttributes.deepLink)
            putString("showFrom", selectPromotionEventAttributes.showFrom)
            putString("showTill", selectPromotionEventAttributes.showTill)
            putBoolean("enableTimer", selectPromotionEventAttributes.enableTimer)
            putString("timerStartTime", selectPromotionEventAttributes.timerStartTime)
            putString("timerEndTime", selectPromotionEventAttributes.timerEndTime)
            putString("timerText", selectPromotionEventAttributes.timerText)
            // The promoted item goes in as a one-element array of nested bundles
            val items = Bundle()
            items.putString("location_id", selectPromotionEventAttributes.locationId)
            // Quantity is fixed at 1. item_id reuses the promotion id, and location_id is repeated
            // inside the item.
            items.putLong("quantity", 1L)
            items.putString("item_id", selectPromotionEventAttributes.promotionId)
            items.putString(
                    "item_name",
                    selectPromotionEventAttributes.itemName
            )
            // The nested Bundle is wrapped as a Parcelable array because Bundle has no
            // list-of-bundles setter.
            putParcelableArray("items", arrayOf<Parcelable>(items))
        }

        this.bundle = bundle
    }

    override fun getEventName(): String {
        return "select_promotion"
    }

    override fun getBundle(): Bundle? {
        return bundle
    }

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean {
        // Firebase only; any other service or null gives false.
        return name == Analytics.ServicesName.FIREBASE
    }

}
