/*
 * Packs the fields of a CourseNotesReadEventAttributes into an Android Bundle once, at
 * construction, under the fixed event name course_notes_read. Callers then read the bundle and the
 * name through getBundle and getEventName, and isEnabledFor limits the event to Firebase.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.CourseNotesReadEventAttributes

/*

This is implementation of CourseNotesReadEvent for firebase.

 */
class CourseNotesReadEvent(courseNotesReadEventAttributes: CourseNotesReadEventAttributes): AnalyticsEvent() {
    private var bundle: Bundle = Bundle()
    private val eventName = "course_notes_read"

    init {
        CourseNotesReadEventAttributes().apply {
            // The bundle is filled once here from the constructor argument, so later changes to
            // that attributes object do not reach it. Eight string keys are written, and entityID
            // and productID differ in case from the property names they come from.
            bundle = Bundle().apply {
                courseNotesReadEventAttributes.apply {
                    putString("entityID", entityId)
                    putString("productID", productId)
                    putString("type", type)
                    putString("screen", screen)
                    putString("clickText", clickText)
                    putString("productName", productName)
                    putString("target", target)
                    putString("entityName", entityName)
                }
            }
        }

    }

    override fun getBundle(): Bundle {
        return bundle
    }

    override fun getEventName(): String {
        return eventName
    }

    /**
     * A null service name falls to the else branch and returns false.
     */
    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean {
        return when (name) {
            Analytics.ServicesName.FIREBASE -> true
            else -> false
        }
    }

    companion object
}
