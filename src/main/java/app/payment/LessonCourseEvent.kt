/*
 * Turns one LessonAttributes object into the parameters of a course_lesson_completed analytics
 * event when the object is constructed. The init block copies six values into a new Bundle.
 * getParams returns that Bundle, getEventName returns the fixed name, and isEnabledFor admits only
 * Firebase.
 */
package app.payment

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.AnalyticsEvent

class LessonCourseEvent(courseLessonCompletedEventAttributes: LessonAttributes) : AnalyticsEvent() {

    private var params = Bundle()
    private val eventName = "course_lesson_completed"

    /**
     * Returns the same Bundle instance on every call, so a change one caller makes to it is seen
     * by later callers.
     */
    override fun getParams(): Bundle {
        return params
    }

    override fun getEventName(): String {
        return eventName
    }

    // Only sent to Firebase.
    override fun isEnabledFor(name: Analytics.ServicesName): Boolean {
        return name == Analytics.ServicesName.FIREBASE
    }

    companion object {}

    init {
        LessonAttributes()
        val bundle = Bundle()
        // The keys productID and entityID are spelled differently from the source properties
        // productId and entityId. The key string, not the property name, is what lands in the
        // Bundle.
        bundle.putString("productID", courseLessonCompletedEventAttributes.productId)
        bundle.putString("screen", courseLessonCompletedEventAttributes.screen)
        bundle.putString("productName", courseLessonCompletedEventAttributes.productName)
        bundle.putString("target", courseLessonCompletedEventAttributes.target)
        bundle.putString("entityName", courseLessonCompletedEventAttributes.entityName)
        bundle.putString("entityID", courseLessonCompletedEventAttributes.entityId)
        params = bundle
    }
}
