/*
 * Builds the select_explore_activity event from a ClickAnalyticsEvent. It sends clickText and
 * category to Firebase as a bundle and to WebEngage as a parameter map rebuilt on each getParams
 * call.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle

import app.payment.ClickAnalyticsEvent
import com.dornerio.tbapp.analytics.Analytics

class SelectExploreActivityEvent(selectExploreActivityEventAttributes: ClickAnalyticsEvent) :
    AnalyticsEvent() {

    private var attributes = ClickAnalyticsEvent()
    /**
     * This initializer reads the constructor parameter directly, so the bundle is complete before
     * init runs, and later changes to attributes do not alter it.
     */
    private var bundle: Bundle = Bundle().apply {
        putString("clickText", selectExploreActivityEventAttributes.clickText)
        putString("category", selectExploreActivityEventAttributes.category)
    }

    override fun getBundle(): Bundle? {
        return bundle
    }

    override fun getEventName(): String {
        return "select_explore_activity"
    }

    init {
        attributes = selectExploreActivityEventAttributes
    }

    override fun getParams(): HashMap<String, Any> {
        return buildParams() as HashMap<String, Any>
    }

    override fun buildParams(): HashMap<*, *> {
        paramMap = HashMap<String, Any>()
        addParam("clickText", attributes.clickText)
        // The category value is sent under "module" in the param map but under "category" in the
        // bundle, so the key depends on the service.
        addParam("module", attributes.category)
        return paramMap as HashMap<*, *>
    }

    override fun isServiceEnabled(servicesName: Analytics.ServicesName?): Boolean {
        return when (servicesName) {
            Analytics.ServicesName.FIREBASE -> true
            Analytics.ServicesName.WEB_ENGAGE -> true
            else -> false
        }
    }

    companion object
}
