package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import eventattributes.CourseSelectedAttributes

/** Course selected, with every set attribute, to Firebase (Bundle) and WebEngage (map). */
class CourseSelectedEvent(private val attributes: Any) : AnalyticsEvent() {

    constructor(attributes: CourseSelectedAttributes) : this(attributes as Any)

    /** A course picked on its selling page. */
    constructor(attributes: app.payment.CourseSelectedAttributes) : this(attributes as Any)

    override fun getEventName(): String = "course_selected"

    override fun getBundle(): Bundle = toBundle(fieldsOf(attributes))

    override fun getMap(): HashMap<String, Any> = fieldsOf(attributes)

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean =
        name == Analytics.ServicesName.FIREBASE || name == Analytics.ServicesName.WEB_ENGAGE
}
