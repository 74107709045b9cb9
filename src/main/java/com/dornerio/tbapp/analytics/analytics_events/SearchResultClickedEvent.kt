/*
 * Records a tapped search result as a Firebase-only search_result_clicked event, copying the
 * search term, search and product IDs, category, screen, type and result position into a Bundle at
 * construction.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import app.payment.CourseSelectAttributes

class SearchResultClickedEvent(attribute: CourseSelectAttributes): AnalyticsEvent() {

    override fun getEventName(): String = "search_result_clicked"

    private var params = Bundle().apply {
        // run makes the attribute the receiver, so the bare property names below are read from it.
        attribute.run {
            putString("search_term", searchTerm)
            putString("screen", screen)
            putString("searchID", searchId)
            putString("category", category)
            putString("productID", productId)
            putString("productName", productName)
            putInt("position", position)
            putString("type", type)
        }
    }

    override fun getBundle(): Bundle =  params

    override fun isEnabledFor(name: Analytics.ServicesName?) =  name == Analytics.ServicesName.FIREBASE
}
