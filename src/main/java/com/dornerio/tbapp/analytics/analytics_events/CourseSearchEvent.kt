/*
 * Wraps CourseSelectAttributes as course_search. Unlike its sibling events, it keeps attributes
 * public, so callers can read the object it sends. Both payloads come from fieldsOf anew on each
 * call.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import app.payment.CourseSelectAttributes

/** Course search, with every set attribute, to Firebase (Bundle) and WebEngage (map). */
class CourseSearchEvent(val attributes: CourseSelectAttributes) : AnalyticsEvent() {

    override fun getEventName(): String = "course_search"

    override fun getBundle(): Bundle = toBundle(fieldsOf(attributes))

    override fun getMap(): HashMap<String, Any> = fieldsOf(attributes)

    /**
     * Null and all other services return false.
     */
    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean =
        name == Analytics.ServicesName.FIREBASE || name == Analytics.ServicesName.WEB_ENGAGE
}
