/*
 * Records a visit to the global masterclass page as global_masterclass_page_visited, carrying only
 * the attributes' category, for Firebase only.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import app.payment.MasterclassPageAttributes

class GlobalMasterclassPageVisitedEvent(
    val attributes: MasterclassPageAttributes
) : AnalyticsEvent() {

    override fun getEventName() = "global_masterclass_page_visited"

    private val bundle: Bundle = Bundle().apply {
        putString("category", attributes.category)
    }

    override fun getParams(): Bundle {
        return bundle
    }

    /**
     * Uses == rather than ===, which for enum constants gives the same result, and null compares
     * false.
     */
    override fun supportsService(servicesName: Analytics.ServicesName?): Boolean {
        return servicesName == Analytics.ServicesName.FIREBASE
    }

    companion object
}
