/*
 * Builds the "masterclass_series_visited" event for Firebase and WebEngage. Both payloads carry
 * the same four fields under the same keys. The Bundle is filled once in init. buildAttributeMap
 * replaces attrMap on each getAttributeMap call, so old entries never carry over between calls.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.MasterclassSeriesVisitedAttributes
import com.dornerio.tbapp.analytics.Analytics

class MasterclassSeriesVisitedEvent(private val attributes: MasterclassSeriesVisitedAttributes) :
    AnalyticsEvent() {
    override fun getEventName() = "masterclass_series_visited"
    private var bundle: Bundle? = Bundle()
    override fun getBundle() = bundle

    init {
        bundle = Bundle().apply {
            // These keys match those in buildAttributeMap, so both services report the product
            // under "productID".
            putString("productID", attributes.productId)
            putString("screen", attributes.screen)
            putString("productName", attributes.productName)
            putString("target", attributes.target)
        }
    }

    override fun getAttributeMap(): HashMap<String, Any> = buildAttributeMap() as HashMap<String, Any>

    /**
     * Starts from a new HashMap each time, so calling getAttributeMap twice yields the same four
     * entries, not duplicates.
     */
    override fun buildAttributeMap(): HashMap<*, *> {
        attrMap = HashMap()

        putAttribute("productID", attributes.productId)
        putAttribute("screen", attributes.screen)
        putAttribute("productName", attributes.productName)
        putAttribute("target", attributes.target)
        return attrMap
    }

    override fun supportsService(name: Analytics.ServicesName?) = when (name) {
        Analytics.ServicesName.FIREBASE -> true
        Analytics.ServicesName.WEB_ENGAGE -> true
        else -> false
    }
}
