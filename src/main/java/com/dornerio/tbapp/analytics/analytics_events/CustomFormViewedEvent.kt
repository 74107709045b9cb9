/*
 * Reports that a custom form was viewed, as a Firebase "custom_form_viewed" event. The init block
 * copies the screen, entityID, entityName and type strings from the attributes into a Bundle,
 * which getBundle then returns.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import app.payment.CustomFormViewedAttributes

class CustomFormViewedEvent(customFormViewedEventAttributes: CustomFormViewedAttributes) :
    AnalyticsEvent() {

    private val eventName: String = "custom_form_viewed"
    /**
     * The empty Bundle set here is replaced in init, so after construction getBundle returns the
     * filled one.
     */
    private var bundle: Bundle = Bundle()

    override fun getBundle(): Bundle {
        return bundle
    }

    override fun getEventName(): String {
        return eventName
    }

    init {
        CustomFormViewedAttributes()
        bundle = Bundle().apply {
            putString("screen", customFormViewedEventAttributes.screen)
            putString("entityID", customFormViewedEventAttributes.entityId)
            putString("entityName", customFormViewedEventAttributes.entityName)
            putString("type", customFormViewedEventAttributes.type)
        }
    }

    override fun isForService(servicesName: Analytics.ServicesName?): Boolean {
        // Returns true only for FIREBASE; null and all other services give false.
        return servicesName == Analytics.ServicesName.FIREBASE
    }

    companion object
}
