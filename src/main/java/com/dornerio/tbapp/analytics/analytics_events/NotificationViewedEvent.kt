/*
 * Wraps a viewed notification's attributes as a Firebase-only event with the constant name
 * "notification_viewed". The Bundle of six fields is built once in init.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import app.payment.NotificationViewedAttributes

class NotificationViewedEvent(notificationViewedEventAttributes: NotificationViewedAttributes) :
    AnalyticsEvent() {

    /**
     * Assigned exactly once, in init, so it is set before any getter can read it.
     */
    private var bundle: Bundle

    init {
        NotificationViewedAttributes()

        val bundle = Bundle()
        // This key is "entityId" with a lowercase d, while the other events in this package use
        // "entityID"; any query matching on the key has to use this spelling.
        bundle.putString("entityId", notificationViewedEventAttributes.entityId)
        bundle.putString("screen", notificationViewedEventAttributes.screen)
        bundle.putString("entityName", notificationViewedEventAttributes.entityName)
        bundle.putString("target", notificationViewedEventAttributes.target)
        bundle.putString("category", notificationViewedEventAttributes.category)
        bundle.putString("type", notificationViewedEventAttributes.type)
        this.bundle = bundle
    }

    override fun getBundle(): Bundle {
        return bundle
    }

    override fun isServiceSupported(servicesName: Analytics.ServicesName?): Boolean {
        // Returns false for null and for every service except Firebase.
        return servicesName == Analytics.ServicesName.FIREBASE
    }

    override fun getEventName(): String {
        return "notification_viewed"
    }

    companion object
}
