/*
 * Adapts a TestSeriesEnrolledAttributes under test_series_enrolled; fieldsOf on the held object
 * feeds both the Bundle and the map each time.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import eventattributes.TestSeriesEnrolledAttributes

/** Test series enrolled, with every set attribute, to Firebase (Bundle) and WebEngage (map). */
class TestSeriesEnrolledEvent(private val attributes: TestSeriesEnrolledAttributes) : AnalyticsEvent() {

    override fun getEventName(): String = "test_series_enrolled"

    override fun getBundle(): Bundle = toBundle(fieldsOf(attributes))

    override fun getMap(): HashMap<String, Any> = fieldsOf(attributes)

    /**
     * Enum comparison: a null name or any other service yields false.
     */
    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean =
        name == Analytics.ServicesName.FIREBASE || name == Analytics.ServicesName.WEB_ENGAGE
}
