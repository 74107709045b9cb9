/*
 * Collects seventeen values into one map, fixed at construction, for free_demo_viewed, dropping
 * every key whose value is null. isFreemiumCourse, cost and oldCost are primitives, so they are
 * always present; with all fourteen strings null, only those three keys remain. Both payloads are
 * copies of that map.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics

/** A free demo module of a course opened: the module, the course and its price, and its categories. */
class FreeDemoViewEvent(
    contentName: String?,
    contentGroup: String?,
    contentCategory: String?,
    productName: String?,
    productId: String?,
    productCategory: String?,
    screenName: String?,
    isFreemiumCourse: Boolean,
    cost: Int,
    oldCost: Int,
    screenType: String?,
    targetCategory: String?,
    targetCategoryId: String?,
    subCategory: String?,
    subCategoryId: String?,
    groupName: String?,
    groupId: String?
) : AnalyticsEvent() {

    /**
     * filterValues drops null entries before mapValues casts the rest to Any. For example,
     * subCategory null omits "subCategory" while cost 0 is still kept.
     */
    private val attributes = hashMapOf<String, Any?>(
        "contentName" to contentName, "contentGroup" to contentGroup, "contentCategory" to contentCategory,
        "productName" to productName, "productID" to productId, "productCategory" to productCategory,
        "screen" to screenName, "isFreemiumCourse" to isFreemiumCourse, "cost" to cost, "oldCost" to oldCost,
        "screenType" to screenType, "targetCategory" to targetCategory, "targetCategoryID" to targetCategoryId,
        "subCategory" to subCategory, "subCategoryID" to subCategoryId, "groupName" to groupName, "groupID" to groupId
    ).filterValues { it != null }.mapValues { it.value as Any }

    override fun getEventName(): String = "free_demo_viewed"

    /**
     * Each call hands out a new HashMap, so the stored attributes never change after construction.
     */
    override fun getBundle(): Bundle = toBundle(HashMap(attributes))

    override fun getMap(): HashMap<String, Any> = HashMap(attributes)

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean =
        name == Analytics.ServicesName.FIREBASE || name == Analytics.ServicesName.WEB_ENGAGE
}
