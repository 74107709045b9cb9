/*
 * Reports a request for a new target exam as new_target_requested, storing the exam name under
 * target, for Firebase only.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics

class NewTargetRequestedEvent(val examName: String) : AnalyticsEvent() {
    override fun getEventName() = "new_target_requested"
    /**
     * Filled once in the constructor; examName is a val, so the property and the Bundle hold the
     * same value.
     */
    private val bundle: Bundle = Bundle().apply {
        putString("target", examName)
    }
    override fun getParams(): Bundle {
        return bundle
    }
    override fun supportsService(servicesName: Analytics.ServicesName?): Boolean {
        return servicesName == Analytics.ServicesName.FIREBASE
    }

    companion object
}
