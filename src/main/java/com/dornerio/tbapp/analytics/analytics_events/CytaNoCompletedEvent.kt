/*
 * Builds the course_practice_completed event for Firebase from a CytaNoCompletedEventAttributes
 * value. The init block copies seven strings, a view count and a watch time into a Bundle, which
 * getBundle then returns unchanged.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics.ServicesName
import com.dornerio.tbapp.analytics.analytics_events.attributes.CytaNoCompletedEventAttributes

class CytaNoCompletedEvent(cytaNoCompletedEventAttributes: CytaNoCompletedEventAttributes):
    AnalyticsEvent() {
    private var bundle: Bundle = Bundle()
    override fun getBundle() = bundle
    override fun isEnabledFor(name: ServicesName?): Boolean {
      // Null and every service other than Firebase get false, so other services skip this event.
      return name == ServicesName.FIREBASE
    }

    override fun getEventName(): String = "course_practice_completed"

    companion object{
    }

    init {
        val bundle = Bundle()
        bundle.putString("entityID", cytaNoCompletedEventAttributes.getEntityID())
        bundle.putString("productID", cytaNoCompletedEventAttributes.getProductID())
        bundle.putString("screen", cytaNoCompletedEventAttributes.getScreen())
        bundle.putString("productName", cytaNoCompletedEventAttributes.getProductName())
        bundle.putString("target", cytaNoCompletedEventAttributes.getTarget())
        bundle.putString("entityName", cytaNoCompletedEventAttributes.getEntityName())
        bundle.putString("type", cytaNoCompletedEventAttributes.getType())
        // viewCount goes in as an Int and watchTime as a Long, so readers must use getInt and
        // getLong; getString on these keys returns null.
        bundle.putInt("viewCount", cytaNoCompletedEventAttributes.getViewCount())
        bundle.putLong("watchTime", cytaNoCompletedEventAttributes.getWatchTime())
        this.bundle = bundle
    }
}
