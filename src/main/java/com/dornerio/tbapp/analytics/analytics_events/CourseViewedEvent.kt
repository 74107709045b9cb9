/*
 * Flattens fifteen constructor arguments into one map, fixed at construction, for course_viewed.
 * Keys whose value is null are dropped. isFree, cost and days are never null, so at least those
 * three keys are always present. getBundle and getMap each copy that map.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import java.util.Date

/** A course's selling page viewed: the course, its price and dates, and its categories. */
class CourseViewedEvent(
    name: String?,
    productId: String?,
    type: String?,
    screen: String?,
    isFree: Boolean,
    cost: Int,
    days: Int,
    startDate: Date?,
    endDate: Date?,
    targetName: String?,
    targetId: String?,
    targetGroupName: String?,
    targetGroupId: String?,
    superGroupName: String?,
    superGroupId: String?
) : AnalyticsEvent() {

    /**
     * Dates are kept as Date.toString() text. filterValues removes null entries; the cast is then
     * safe. For example, targetId null and cost 499 give no "targetID" key but "productCost" 499.
     */
    private val attributes = hashMapOf<String, Any?>(
        "productName" to name, "productID" to productId, "productType" to type, "screen" to screen,
        "isFree" to isFree, "productCost" to cost, "productDuration" to days, "startDate" to startDate?.toString(),
        "endDate" to endDate?.toString(), "target" to targetName, "targetID" to targetId,
        "targetGroup" to targetGroupName, "targetGroupID" to targetGroupId, "superGroup" to superGroupName,
        "superGroupID" to superGroupId
    ).filterValues { it != null }.mapValues { it.value as Any }

    override fun getEventName(): String = "course_viewed"

    /**
     * The copy keeps callers from altering the stored map through the payload they receive.
     */
    override fun getBundle(): Bundle = toBundle(HashMap(attributes))

    override fun getMap(): HashMap<String, Any> = HashMap(attributes)

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean =
        name == Analytics.ServicesName.FIREBASE || name == Analytics.ServicesName.WEB_ENGAGE
}
