/*
 * Wraps DoubtsAttributes as doubts_analytics. getBundle converts the result of fieldsOf through
 * toBundle, and getMap returns fieldsOf directly, each run anew per call.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.DoubtsAttributes

/** Doubts analytics, with every set attribute, to Firebase (Bundle) and WebEngage (map). */
class DoubtsAnalyticsEvent(private val attributes: DoubtsAttributes) : AnalyticsEvent() {

    override fun getEventName(): String = "doubts_analytics"

    override fun getBundle(): Bundle = toBundle(fieldsOf(attributes))

    override fun getMap(): HashMap<String, Any> = fieldsOf(attributes)

    /**
     * Returns true only for Firebase or WebEngage.
     */
    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean =
        name == Analytics.ServicesName.FIREBASE || name == Analytics.ServicesName.WEB_ENGAGE
}
