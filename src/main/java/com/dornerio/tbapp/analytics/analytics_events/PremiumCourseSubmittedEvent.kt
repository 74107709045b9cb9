/*
 * Adapts a PremiumCourseSubmitEvent under the fixed name premium_course_submitted; getBundle and
 * getMap each pass the same attributes object through fieldsOf when they are called.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import app.payment.PremiumCourseSubmitEvent

/** Premium course submitted, with every set attribute, to Firebase (Bundle) and WebEngage (map). */
class PremiumCourseSubmittedEvent(private val attributes: PremiumCourseSubmitEvent) : AnalyticsEvent() {

    override fun getEventName(): String = "premium_course_submitted"

    /**
     * fieldsOf runs on each call, so the Bundle reflects the attributes as they are when it is
     * requested.
     */
    override fun getBundle(): Bundle = toBundle(fieldsOf(attributes))

    override fun getMap(): HashMap<String, Any> = fieldsOf(attributes)

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean =
        name == Analytics.ServicesName.FIREBASE || name == Analytics.ServicesName.WEB_ENGAGE
}
