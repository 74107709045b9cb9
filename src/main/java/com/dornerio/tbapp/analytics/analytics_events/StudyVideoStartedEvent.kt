/*
 * Records the start of a study video as a Firebase-only study_video_started event. Seven string
 * fields are copied from the constructor argument into a Bundle inside init. getBundle returns
 * that same Bundle instance every time, so a caller that modifies it changes what later calls see.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.GalveVanVideoStartedEventAttributes
import com.dornerio.tbapp.analytics.Analytics

class StudyVideoStartedEvent(galveVanVideoStartedEventAttributes: GalveVanVideoStartedEventAttributes) : AnalyticsEvent() {
    private var bundle: Bundle = Bundle()
    private val eventName: String = "study_video_started"

    private var attributes: GalveVanVideoStartedEventAttributes = GalveVanVideoStartedEventAttributes()

    init {
        this.bundle = Bundle().apply {
            putString("entityID", galveVanVideoStartedEventAttributes.entityID)
            putString("screen", galveVanVideoStartedEventAttributes.screen)
            putString("clickText", galveVanVideoStartedEventAttributes.clickText)
            putString("label", galveVanVideoStartedEventAttributes.label)
            putString("target", galveVanVideoStartedEventAttributes.target)
            putString("entityName", galveVanVideoStartedEventAttributes.entityName)
            putString("type", galveVanVideoStartedEventAttributes.type)
        }
    }

    override fun getBundle(): Bundle = bundle
    override fun getEventName(): String = eventName
    override fun isServiceEnabled(servicesName: Analytics.ServicesName?): Boolean {

        // A null or non-Firebase service name reaches else and returns false.
        return when (servicesName) {

            Analytics.ServicesName.FIREBASE -> true else -> false

        }
    }
}
