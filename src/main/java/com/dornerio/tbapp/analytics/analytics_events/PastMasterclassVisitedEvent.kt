/*
 * Records a visit to a past masterclass as a Firebase "past_masterclass_visited" event. The
 * attributes object is kept as a property, but only the init block reads it, copying six string
 * fields into the Bundle that getBundle returns.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import app.payment.PastMasterclassAttributes

class PastMasterclassVisitedEvent(private val attributes: PastMasterclassAttributes) :
    AnalyticsEvent() {

    private val eventName: String = "past_masterclass_visited"
    /**
     * Starts out empty and is replaced in init by the filled Bundle.
     */
    private var bundle: Bundle = Bundle()

    override fun getBundle(): Bundle {
        return bundle
    }

    override fun getEventName(): String {
        return eventName
    }

    init {
        bundle = Bundle().apply {
            putString("productID", attributes.productId)
            putString("screen", attributes.screen)
            putString("productName", attributes.productName)
            putString("target", attributes.target)
            putString("entityName", attributes.entityName)
            putString("entityID", attributes.entityId)
        }
    }

    override fun isForService(servicesName: Analytics.ServicesName?): Boolean {
        // Returns true only for FIREBASE; a null or any other service gives false.
        return servicesName == Analytics.ServicesName.FIREBASE
    }

    companion object
}
