/*
 * Builds the "pyp_filters_applied" event for Firebase and WebEngage from
 * PypFiltersAppliedAttributes. The Bundle filled in init and the map built by getAttributeMap
 * carry mostly the same values under different keys. In the map, type and category become "module"
 * and "list", and only the map adds targetID.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.PypFiltersAppliedAttributes
import com.dornerio.tbapp.analytics.Analytics

class PypFiltersAppliedEvent(pypFiltersAppliedEventAttributes: PypFiltersAppliedAttributes) :
    AnalyticsEvent() {
    override fun getEventName() = "pyp_filters_applied"
    private var attributes = PypFiltersAppliedAttributes()
    private var bundle: Bundle? = Bundle()
    override fun getBundle() = bundle

    init {
        attributes = pypFiltersAppliedEventAttributes
        bundle = Bundle().apply {
            putString("screen", attributes.screen)
            putString("type", attributes.type)
            putString("category", attributes.category)
            // isTestAvailable stays an Int in both payloads; the map does not turn it into a
            // Boolean.
            putInt("isTestAvailable", attributes.isTestAvailable)
            putString("target", attributes.target)
        }
    }

    override fun getAttributeMap(): HashMap<String, Any> {
        attrMap = HashMap()
        putAttribute("screen", attributes.screen)
        // WebEngage receives type as "module" and category as "list", while the Bundle uses "type"
        // and "category".
        putAttribute("module", attributes.type)
        putAttribute("list", attributes.category)
        putAttribute("isTestAvailable", attributes.isTestAvailable)
        putAttribute("target", attributes.target)
        putAttribute("targetID", attributes.targetId)
        return attrMap as HashMap<String, Any>
    }

    override fun supportsService(name: Analytics.ServicesName?) = when (name) {
        Analytics.ServicesName.FIREBASE -> true
        Analytics.ServicesName.WEB_ENGAGE -> true
        else -> false
    }
}
