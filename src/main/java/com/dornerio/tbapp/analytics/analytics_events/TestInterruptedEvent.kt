/*
 * Passes a TestInterruptedAttributes map through unchanged as test_interrupted, adding no keys of
 * its own.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import attributes.TestInterruptedAttributes
import com.dornerio.tbapp.analytics.Analytics

/** Sent by the test screen with the attributes it filled. */
class TestInterruptedEvent(private val attributes: TestInterruptedAttributes) : AnalyticsEvent() {
    override fun getEventName(): String = "test_interrupted"

    override fun getBundle(): Bundle = toBundle(attributes.values)

    /**
     * attributes.values is returned as given, with no copy made here; getBundle reads the same
     * map.
     */
    override fun getMap(): HashMap<String, Any> = attributes.values

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean =
        name == Analytics.ServicesName.FIREBASE || name == Analytics.ServicesName.WEB_ENGAGE
}
