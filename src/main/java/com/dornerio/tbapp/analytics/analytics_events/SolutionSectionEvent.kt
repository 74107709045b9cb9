/*
 * Adapts a SolutionEvent through fieldsOf and sends it as solution_section_viewed.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import events.SolutionEvent

/** Time spent reading one question's solution, to Firebase (Bundle) and WebEngage (map). */
class SolutionSectionEvent(private val event: SolutionEvent) : AnalyticsEvent() {

    override fun getEventName(): String = "solution_section_viewed"

    /**
     * Builds on getMap, so the Bundle is derived from a fresh fieldsOf result each call, not from
     * a separate reading of event.
     */
    override fun getBundle(): Bundle = toBundle(getMap())

    override fun getMap(): HashMap<String, Any> = fieldsOf(event)

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean =
        name == Analytics.ServicesName.FIREBASE || name == Analytics.ServicesName.WEB_ENGAGE
}
