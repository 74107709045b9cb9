/*
 * Builds the "global_learn_course_page_visited" event, which goes only to WebEngage. It defines no
 * Bundle of its own. The constructor stores the attributes. Each getAttributeMap call goes through
 * buildAttributeMap, which copies productType, screenName and isLoggedIn into a fresh attrMap.
 */
package com.dornerio.tbapp.analytics.analytics_events

import app.payment.GlobalLearnCoursePageVisitedAttributes
import com.dornerio.tbapp.analytics.Analytics

class GlobalLearnCoursePageVisitedEvent(globalLearnCoursePageVisitedEventAttributes: GlobalLearnCoursePageVisitedAttributes) :
    AnalyticsEvent() {
    override fun getEventName() = "global_learn_course_page_visited"
    private var attributes = GlobalLearnCoursePageVisitedAttributes()

    init {
        attributes = globalLearnCoursePageVisitedEventAttributes
    }

    override fun getAttributeMap(): HashMap<String, Any> = buildAttributeMap() as HashMap<String, Any>

    override fun buildAttributeMap(): HashMap<*, *> {
        attrMap = HashMap()
        // productType is put as it stands, without the ProductTypeMapper step that
        // CouponAppliedEvent applies.
        putAttribute("productType", attributes.productType)
        putAttribute("screenName", attributes.screenName)
        putAttribute("isLoggedIn", attributes.isLoggedIn)
        return attrMap
    }

    override fun supportsService(name: Analytics.ServicesName?) = when (name) {
        Analytics.ServicesName.WEB_ENGAGE -> true
        else -> false
    }
}
