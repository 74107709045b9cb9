/*
 * Adapts a PypShareEventAttributes under pyp_share; getBundle and getMap both run fieldsOf on the
 * held attributes when called.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import attributes.PypShareEventAttributes

/** Pyp share, with every set attribute, to Firebase (Bundle) and WebEngage (map). */
class PypShareEvent(private val attributes: PypShareEventAttributes) : AnalyticsEvent() {

    override fun getEventName(): String = "pyp_share"

    override fun getBundle(): Bundle = toBundle(fieldsOf(attributes))

    override fun getMap(): HashMap<String, Any> = fieldsOf(attributes)

    /**
     * Null matches neither enum constant, so it returns false; only these two services get true.
     */
    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean =
        name == Analytics.ServicesName.FIREBASE || name == Analytics.ServicesName.WEB_ENGAGE
}
