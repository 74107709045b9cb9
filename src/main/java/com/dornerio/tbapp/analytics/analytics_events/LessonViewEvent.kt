/*
 * Sends the event study_interested_in_download to Firebase from a FiveStrings value. Its
 * positional fields map to keys: first to entityID, second to entityName, third to screen, fourth
 * to target, fifth to label.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import app.payment.FiveStrings

class LessonViewEvent(private val studyInterestedInDownloadEventAttributes: FiveStrings) : AnalyticsEvent() {
    override fun getEventName(): String = "study_interested_in_download"

    /**
     * Entries are put in a different order than the fields are numbered; Bundle keys are
     * unordered, so only the key-to-field pairing matters.
     */
    private val bundle: Bundle = Bundle().apply {
        putString("entityID", studyInterestedInDownloadEventAttributes.first)
        putString("screen", studyInterestedInDownloadEventAttributes.third)
        putString("label", studyInterestedInDownloadEventAttributes.fifth)
        putString("entityName", studyInterestedInDownloadEventAttributes.second)
        putString("target", studyInterestedInDownloadEventAttributes.fourth)
    }

    override fun getParams(): Bundle = bundle

    override fun supportsService(name: Analytics.ServicesName?): Boolean {
        return name === Analytics.ServicesName.FIREBASE
    }

    companion object
}
