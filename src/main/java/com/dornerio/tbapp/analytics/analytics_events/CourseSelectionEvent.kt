package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import app.payment.CourseSelectionData

/** A subject/topic picked on a course page, with every set attribute, to Firebase and WebEngage. */
class CourseSelectionEvent(private val attributes: CourseSelectionData) : AnalyticsEvent() {

    override fun getEventName(): String = "course_selection"

    override fun getBundle(): Bundle = toBundle(fieldsOf(attributes))

    override fun getMap(): HashMap<String, Any> = fieldsOf(attributes)

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean =
        name == Analytics.ServicesName.FIREBASE || name == Analytics.ServicesName.WEB_ENGAGE
}
