/*
 * Wraps a SelectCourseEventAttributes as select_course for Firebase and WebEngage. Callers either
 * pass a filled attributes object or use the long secondary constructor, which builds one and
 * hands it to the primary constructor; both payloads then come from fieldsOf on that object.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import eventattributes.SelectCourseEventAttributes

/** Select course, with every set attribute, to Firebase (Bundle) and WebEngage (map). */
class SelectCourseEvent(private val attributes: SelectCourseEventAttributes) : AnalyticsEvent() {

    /** A course page's select event: its name, id, screen, prices and how many bought it. */
    constructor(
        productName: String, productId: String, productType: String, screen: String,
        isFree: Boolean, isPassProduct: Boolean, isPassPurchased: Boolean, hasActivePass: Boolean,
        oldCost: Int, cost: Int, quantity: Int, numberOfDays: Int,
        enrollEndDate: java.util.Date?, startDate: java.util.Date?, endDate: java.util.Date?,
        target: String, targetId: String, targetGroup: String, targetGroupId: String,
        superGroup: String, superGroupId: String, courseCtaAttributes: CourseCtaAttributes
    ) : this(SelectCourseEventAttributes().apply {
        // These assignments run inside apply on a new attributes object before the primary
        // constructor stores it; productName, productId, screen, oldCost, cost and quantity are
        // the values copied.
        this.productName = productName
        this.productId = productId
        this.screen = screen
        this.oldCost = oldCost
        this.cost = cost
        this.quantity = quantity
    })

    override fun getEventName(): String = "select_course"

    override fun getBundle(): Bundle = toBundle(fieldsOf(attributes))

    override fun getMap(): HashMap<String, Any> = fieldsOf(attributes)

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean =
        name == Analytics.ServicesName.FIREBASE || name == Analytics.ServicesName.WEB_ENGAGE
}
