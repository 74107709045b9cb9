/*
 * Builds a course FAQ click event for analytics, which only Firebase and WebEngage accept. The
 * constructor copies five attributes into a Bundle once, so the bundle holds the values from that
 * moment. getParams rebuilds a map from the stored attributes object on every call. That map also
 * carries target, which the bundle leaves out.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle

import com.dornerio.tbapp.analytics.Analytics
import app.payment.CourseFaqClickedEventAttributes

class CourseFaqClickedEvent(courseFaqClickedEventAttributes: CourseFaqClickedEventAttributes) :
    AnalyticsEvent() {

    private var bundle: Bundle
    private var attributes: CourseFaqClickedEventAttributes = CourseFaqClickedEventAttributes()

    init {
        this.attributes = courseFaqClickedEventAttributes
        val bundle = Bundle()
        bundle.putString("productID", courseFaqClickedEventAttributes.productID)
        bundle.putString("productName", courseFaqClickedEventAttributes.productName)
        // position is the only value stored as an Int; all the others are strings.
        bundle.putInt("position", courseFaqClickedEventAttributes.position)
        bundle.putString("productType", courseFaqClickedEventAttributes.productType)
        bundle.putString("screen", courseFaqClickedEventAttributes.screen)
        this.bundle = bundle
    }

    override fun getEventName(): String {
        return "course_faq_clicked"
    }

    override fun getBundle(): Bundle? {
        return bundle
    }

    override fun getParams(): HashMap<String, Any>? {
        return buildParams() as HashMap<String, Any>
    }

    override fun buildParams(): HashMap<*, *> {
        // map is replaced with a new HashMap first, so repeated calls do not keep entries from an
        // earlier call.
        map = HashMap()
        put("productID", attributes.productID)
        put("productName", attributes.productName)
        put("position", attributes.position)
        put("target", attributes.target)
        put("screen", attributes.screen)
        put("productType", attributes.productType)
        return map
    }

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean {
        // This is the same as name == FIREBASE || name == WEB_ENGAGE, so WEB_ENGAGE gives true and
        // BRANCH or null gives false.
        return !(name != Analytics.ServicesName.FIREBASE
                && name != Analytics.ServicesName.WEB_ENGAGE)
    }
}
