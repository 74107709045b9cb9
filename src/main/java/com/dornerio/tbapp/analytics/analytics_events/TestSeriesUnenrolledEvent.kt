/*
 * Builds the "test_series_unenrolled" event for Firebase only. The init block reads the product
 * ID, product name, target and screen through the constructor argument's getters into a Bundle,
 * once. No attribute map is built, and supportsService rejects every service but Firebase.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.TestSeriesUnenrolledAtrributes

class TestSeriesUnenrolledEvent(testSeriesUnenrolledAtrributes: TestSeriesUnenrolledAtrributes) :
    AnalyticsEvent() {
    override fun getEventName() = "test_series_unenrolled"

    private var attributes = TestSeriesUnenrolledAtrributes()
    private var bundle: Bundle? = Bundle()
    override fun getBundle() = bundle

    init {
        bundle = Bundle().apply {
            // Uses the "productID" key spelling that the other events here use, so reports can
            // join on it.
            putString("productID", testSeriesUnenrolledAtrributes.getProductID())
            putString("productName", testSeriesUnenrolledAtrributes.getProductName())
            putString("target", testSeriesUnenrolledAtrributes.getTarget())
            putString("screen", testSeriesUnenrolledAtrributes.getScreen())
        }
    }

    override fun supportsService(name: Analytics.ServicesName?) = when (name) {
        Analytics.ServicesName.FIREBASE -> true
        else -> false
    }
}
