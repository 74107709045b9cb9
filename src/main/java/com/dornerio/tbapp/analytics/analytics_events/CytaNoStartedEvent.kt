/*
 * Wraps CytaNoStartedEventAttributes as cyta_no_started. Neither payload is cached; each getBundle
 * or getMap call derives its contents from fieldsOf(attributes), so both always agree with each
 * other and with the object.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.CytaNoStartedEventAttributes

/** Cyta no started, with every set attribute, to Firebase (Bundle) and WebEngage (map). */
class CytaNoStartedEvent(private val attributes: CytaNoStartedEventAttributes) : AnalyticsEvent() {

    override fun getEventName(): String = "cyta_no_started"

    override fun getBundle(): Bundle = toBundle(fieldsOf(attributes))

    override fun getMap(): HashMap<String, Any> = fieldsOf(attributes)

    /**
     * Only the two listed services receive it; null returns false.
     */
    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean =
        name == Analytics.ServicesName.FIREBASE || name == Analytics.ServicesName.WEB_ENGAGE
}
