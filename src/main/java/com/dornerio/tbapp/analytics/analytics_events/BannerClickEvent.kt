/*
 * Builds a Firebase event named "view_promotion" from a promotion's builder attributes. The init
 * block copies those attributes once into a Bundle, and getBundle, getEventName and isForService
 * only read that fixed state afterwards. The Bundle holds the promotion, creative, schedule and
 * timer fields at top level, plus an "items" array that contains one nested item Bundle.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import android.os.Parcelable
import com.dornerio.tbapp.analytics.Analytics
import app.payment.AnalyticsEventBuilder

class BannerClickEvent(viewPromotionEventAttributes: AnalyticsEventBuilder) : AnalyticsEvent() {

    /**
     * Assigned once in init. getBundle hands out this same instance, so a caller that modifies the
     * returned Bundle changes this event's payload.
     */
    private var bundle: Bundle
    override fun getBundle(): Bundle {
        return bundle
    }

    init {
        AnalyticsEventBuilder()
        bundle = Bundle().apply {
            putString("promotion_id", viewPromotionEventAttributes.promotionId)
            putString("promotion_name", viewPromotionEventAttributes.promotionName)
            putString("creative_name", viewPromotionEventAttributes.creativeName)
            putString("creative_slot", viewPromotionEventAttributes.creativeSlot)
            putString("location_id", viewPromotionEventAttributes.locationId)
            putString("imageURL", viewPromotionEventAttributes.imageUrl)
            putString("deepLink", viewPromotionEventAttributes.deepLink)
            putString("showFrom", viewPromotionEventAttributes.showFrom)
            putString("showTill", viewPromotionEventAttributes.showTill)
            // This is the only Boolean at top level; every other key is written as a String.
            putBoolean("enableTimer", viewPromotionEventAttributes.isEnableTimer)
            putString("timerStartTime", viewPromotionEventAttributes.timerStartTime)
            putString("timerEndTime", viewPromotionEventAttributes.timerEndTime)
            putString("timerText", viewPromotionEventAttributes.timerText)
            // The items array always has exactly one entry with quantity fixed at 1. Its item_id
            // reuses promotionId and its location_id repeats the top-level value, so both ids
            // appear twice in the payload.
            val item = Bundle().apply {
                putString("location_id", viewPromotionEventAttributes.locationId)
                putLong("quantity", 1)
                putString("item_id", viewPromotionEventAttributes.promotionId)
                putString("item_name", viewPromotionEventAttributes.itemName)
            }
            putParcelableArray("items", arrayOf<Parcelable>(item))
        }
    }

    override fun getEventName(): String {
        return "view_promotion"
    }

    override fun isForService(servicesName: Analytics.ServicesName?): Boolean {
        // Returns true only for FIREBASE; null and every other service give false.
        return servicesName == Analytics.ServicesName.FIREBASE
    }

    companion object
}
