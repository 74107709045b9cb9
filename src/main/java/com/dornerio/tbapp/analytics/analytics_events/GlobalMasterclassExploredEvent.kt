/*
 * Builds the "global_masterclass_explored" event for Firebase only, with the category and click
 * text in a Bundle filled once at construction. supportsService returns false for WebEngage and
 * for any other service.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import attributes.GlobalMasterclassExploredAttributes
import com.dornerio.tbapp.analytics.Analytics

class GlobalMasterclassExploredEvent(private val attributes: GlobalMasterclassExploredAttributes) :
    AnalyticsEvent() {
    override fun getEventName() = "global_masterclass_explored"
    private var bundle: Bundle? = Bundle()
    override fun getBundle() = bundle

    init {
        bundle = Bundle().apply {
            putString("category", attributes.category)
            putString("clickText", attributes.clickText)
        }
    }

    override fun supportsService(name: Analytics.ServicesName?) = when (name) {
        Analytics.ServicesName.FIREBASE -> true
        else -> false
    }
}
