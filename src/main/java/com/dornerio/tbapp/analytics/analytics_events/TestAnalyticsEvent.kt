/*
 * Copies four fields of a TestEventAttributes into a map at construction and sends that map as
 * test_analysis.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import payment.TestEventAttributes

/** A test's result page loaded: which test, its kind and whether the full analysis was shown. */
class TestAnalyticsEvent(attributes: TestEventAttributes) : AnalyticsEvent() {

    /**
     * Each null becomes an empty string because the map holds non-null Any values; a null
     * fullAnalysis likewise turns into "".
     */
    private val values = hashMapOf<String, Any>(
        "testID" to (attributes.testId ?: ""), "testName" to (attributes.testName ?: ""),
        "type" to (attributes.type ?: ""), "fullAnalysis" to (attributes.fullAnalysis ?: "")
    )

    override fun getEventName(): String = "test_analysis"

    override fun getBundle(): Bundle = toBundle(values)

    /**
     * Returns the same map instance each time; getBundle reads it too.
     */
    override fun getMap(): HashMap<String, Any> = values

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean =
        name == Analytics.ServicesName.FIREBASE || name == Analytics.ServicesName.WEB_ENGAGE
}
