/*
 * Reports a search-results view as a Firebase "view_search_results" event. The init block copies
 * the search term, screen, an integer viewCount and emptyCategory from the attributes into the
 * Bundle that getBundle returns.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import app.payment.ViewSearchResultsAttributes

class ViewSearchResultsEvent(attribute: ViewSearchResultsAttributes):AnalyticsEvent() {

    private var bundle: Bundle
    override fun getEventName(): String {
        return "view_search_results"
    }

    override fun getBundle(): Bundle {
        return bundle
    }

    override fun isForService(servicesName: Analytics.ServicesName?): Boolean {
        // Returns true only for FIREBASE; a null or any other service gives false.
        return servicesName == Analytics.ServicesName.FIREBASE
    }

    init {
        ViewSearchResultsAttributes()
        bundle = Bundle()
        bundle = Bundle().apply {
            putString("search_term", attribute.searchTerm)
            putString("screen", attribute.screen)
            // Stored with putInt, so a reader must fetch it with getInt; the other three keys are
            // Strings.
            putInt("viewCount", attribute.viewCount)
            putString("emptyCategory", attribute.emptyCategory)
        }
    }

    companion object
}
