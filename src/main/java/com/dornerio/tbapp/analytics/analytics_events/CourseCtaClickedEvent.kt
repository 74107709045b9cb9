/*
 * Wraps CourseCtaEventAttributes as course_cta_clicked. Each call to getBundle or getMap runs
 * fieldsOf on the attributes again, so nothing is cached and both payloads match the object's
 * current fields.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import app.payment.CourseCtaEventAttributes

/** Course cta clicked, with every set attribute, to Firebase (Bundle) and WebEngage (map). */
class CourseCtaClickedEvent(private val attributes: CourseCtaEventAttributes) : AnalyticsEvent() {

    override fun getEventName(): String = "course_cta_clicked"

    override fun getBundle(): Bundle = toBundle(fieldsOf(attributes))

    override fun getMap(): HashMap<String, Any> = fieldsOf(attributes)

    /**
     * Services other than these two, and null, get false.
     */
    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean =
        name == Analytics.ServicesName.FIREBASE || name == Analytics.ServicesName.WEB_ENGAGE
}
