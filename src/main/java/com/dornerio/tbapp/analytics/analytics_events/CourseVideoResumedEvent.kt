/*
 * Turns CourseVideoResumedEventAttributes into the Firebase bundle for the course_video_resumed
 * event. All eight string fields are copied into the bundle once, in init, so reassigning a field
 * on the attributes object later does not change the event. getBundle hands back that same Bundle
 * instance on every call. Firebase is the only service that accepts the event.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle

import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.CourseVideoResumedEventAttributes

class CourseVideoResumedEvent(courseVideoResumedEventAttributes: CourseVideoResumedEventAttributes) :
    AnalyticsEvent() {
        private val eventName = "course_video_resumed"
        /**
         * Starts as an empty Bundle and is replaced in init, so it is never null when a getter
         * reads it.
         */
        private var bundle: Bundle = Bundle()
        init {
            val attributes : CourseVideoResumedEventAttributes = CourseVideoResumedEventAttributes()
            bundle = Bundle().apply {
                putString("entityID", courseVideoResumedEventAttributes.entityID)
                putString("productID", courseVideoResumedEventAttributes.productId)
                putString("screen", courseVideoResumedEventAttributes.screen)
                putString("clickText", courseVideoResumedEventAttributes.clickText)
                putString("productName", courseVideoResumedEventAttributes.productName)
                putString("target", courseVideoResumedEventAttributes.target)
                putString("entityName", courseVideoResumedEventAttributes.entityName)
                putString("type", courseVideoResumedEventAttributes.type)
            }
        }

        override fun getBundle(): Bundle? {
            return bundle
        }

        override fun getEventName(): String {
            return eventName
        }

        override fun isServiceEnabled(servicesName: Analytics.ServicesName?): Boolean {
            // Null or any service other than Firebase returns false.
            return servicesName == Analytics.ServicesName.FIREBASE
        }

        companion object
    }
