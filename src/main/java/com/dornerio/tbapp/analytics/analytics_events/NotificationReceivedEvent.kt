/*
 * Builds the notification received event for Firebase only. The constructor copies the view count
 * and screen into a Bundle, and getBundle returns it.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle

import com.dornerio.tbapp.analytics.Analytics
import app.payment.NotificationReceivedEventAttributes

class NotificationReceivedEvent(notificationReceivedEventAttributes: NotificationReceivedEventAttributes) :
    AnalyticsEvent() {

    private var notificationReceivedEventAttributes: NotificationReceivedEventAttributes

    private val bundle: Bundle

    init {
        this.notificationReceivedEventAttributes = NotificationReceivedEventAttributes()

        val bundle = Bundle()
        bundle.run {
            // The constructor parameter hides the property inside init, so these values come from
            // the argument, not from the default instance assigned just above.
            putInt("viewCount", notificationReceivedEventAttributes.viewCount)
            putString("screen", notificationReceivedEventAttributes.screen)
        }
        this.bundle = bundle
    }

    override fun getEventName(): String {
        return "notification_received"
    }

    override fun getBundle(): Bundle? {
        return bundle
    }

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean {
        // This reduces to name == FIREBASE.
        return !(name != Analytics.ServicesName.FIREBASE)
    }
}
