/*
 * Wraps ExamScreenEventAttributes as exam_screen. Each payload call re-reads the attributes
 * through fieldsOf, so a Bundle and a map taken at the same moment hold the same keys.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.ExamScreenEventAttributes

/** Exam screen, with every set attribute, to Firebase (Bundle) and WebEngage (map). */
class ExamScreenEvent(private val attributes: ExamScreenEventAttributes) : AnalyticsEvent() {

    override fun getEventName(): String = "exam_screen"

    override fun getBundle(): Bundle = toBundle(fieldsOf(attributes))

    override fun getMap(): HashMap<String, Any> = fieldsOf(attributes)

    /**
     * Null or any other service gives false.
     */
    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean =
        name == Analytics.ServicesName.FIREBASE || name == Analytics.ServicesName.WEB_ENGAGE
}
