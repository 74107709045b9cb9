/*
 * Records the lesson_complete_action event for Firebase only, using a bundle of nine strings taken
 * from LessonCompleteActionAttributes through its accessor methods. The bundle is filled once in
 * init and returned unchanged by getBundle, so the event is a snapshot of the attributes at
 * construction time. Compared with the course video events, it adds productType and action and
 * leaves out type.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle

import app.payment.LessonCompleteActionAttributes
import com.dornerio.tbapp.analytics.Analytics

class LessonCompleteActionEvent(lessonCompleteActionEventAttributes: LessonCompleteActionAttributes) :
    AnalyticsEvent() {
        private val eventName = "lesson_complete_action"
        /**
         * Replaced in init before any getter can run, so getBundle never returns this empty
         * instance.
         */
        private var bundle: Bundle = Bundle()

        init {
            val attributes : LessonCompleteActionAttributes = LessonCompleteActionAttributes()
            bundle = Bundle().apply {
                putString("entityID", lessonCompleteActionEventAttributes.entityId())
                putString("productID", lessonCompleteActionEventAttributes.productId())
                putString("screen", lessonCompleteActionEventAttributes.screen())
                putString("productName", lessonCompleteActionEventAttributes.productName())
                putString("target", lessonCompleteActionEventAttributes.target())
                putString("entityName", lessonCompleteActionEventAttributes.entityName())
                putString("clickText", lessonCompleteActionEventAttributes.clickText())
                putString("productType", lessonCompleteActionEventAttributes.productType())
                putString("action", lessonCompleteActionEventAttributes.action())
            }
        }

        override fun getBundle(): Bundle? {
            return bundle
        }

        override fun getEventName(): String {
            return eventName
        }

        override fun isServiceEnabled(servicesName: Analytics.ServicesName?): Boolean {
            // Null or any other service returns false.
            return servicesName == Analytics.ServicesName.FIREBASE
        }

        companion object
    }
