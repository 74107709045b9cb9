/*
 * Builds a Firebase-only study_video_completed event from GalveVanVideoCompletedEventAttributes.
 * Construction copies seven fields into a bundle, and getBundle returns that prebuilt bundle.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle

import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.GalveVanVideoCompletedEventAttributes

class StudyVideoCompletedEvent(galveVanVideoCompletedEventAttributes: GalveVanVideoCompletedEventAttributes) :
    AnalyticsEvent() {

    private var attributes = GalveVanVideoCompletedEventAttributes()

    private var bundle: Bundle = Bundle()

    private val eventName: String? = "study_video_completed"

    init {
        val mBundle = Bundle()
        mBundle.run {
            putString("entityID", galveVanVideoCompletedEventAttributes.entityID)
            putString("screen", galveVanVideoCompletedEventAttributes.screen)
            putString("clickText", galveVanVideoCompletedEventAttributes.clickText)
            // watchTime is stored as a Long, the only value in this bundle that is not a string.
            putLong("watchTime", galveVanVideoCompletedEventAttributes.watchTime)
            putString("target", galveVanVideoCompletedEventAttributes.target)
            putString("entityName", galveVanVideoCompletedEventAttributes.entityName)
            putString("type", galveVanVideoCompletedEventAttributes.type)
        }

        bundle = mBundle
    }

    override fun getBundle(): Bundle {
        return bundle
    }

    override fun getEventName(): String {
        // eventName is initialised to a non-null constant, so the result is study_video_completed.
        return if (eventName != null) {
            eventName
        } else {
            "select_video_completed"
        }
    }

    override fun isSupportedBy(services: Analytics.ServicesName?): Boolean {
        // Every service other than FIREBASE is rejected, and so is null.
        return when (services) {
            Analytics.ServicesName.FIREBASE -> {
                true
            }
            else -> {
                false
            }
        }
    }

    companion object
}
