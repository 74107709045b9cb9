/*
 * Reports a failed story load to Firebase as "story_load_failed". The payload is a Bundle
 * containing only the screen and error strings, copied from the attributes in init.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import app.payment.StoryLoadFailedAttributes

class StoryLoadFailedEvent(
    storyLoadFailedEventAttributes: StoryLoadFailedAttributes
) : AnalyticsEvent() {
    /**
     * Assigned only in init; getBundle returns that instance.
     */
    private var bundle: Bundle

    override fun getBundle(): Bundle {
        return bundle
    }

    override fun getEventName(): String {
        return "story_load_failed"
    }

    init {
        StoryLoadFailedAttributes()
        bundle = Bundle().apply {
            putString("screen", storyLoadFailedEventAttributes.screen)
            putString("error", storyLoadFailedEventAttributes.error)
        }
    }

    override fun isForService(servicesName: Analytics.ServicesName?): Boolean {
        // Returns true only for FIREBASE; null and all other services give false.
        return servicesName == Analytics.ServicesName.FIREBASE
    }

    companion object
}
