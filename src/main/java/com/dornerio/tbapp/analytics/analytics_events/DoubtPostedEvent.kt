/*
 * Wraps DoubtsAttributes as a doubt_posted event for FIREBASE and WEB_ENGAGE. The constructor
 * builds the bundle once from the attributes. toMap instead rebuilds a map from the stored copy
 * each time it is called.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle

import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.DoubtsAttributes

class DoubtPostedEvent(doubtsPostedEventAttributes: DoubtsAttributes) : AnalyticsEvent() {

    private var attributes: DoubtsAttributes = DoubtsAttributes()

    private var bundle: Bundle = Bundle()

    private val eventName: String = "doubt_posted"

    init {
        attributes = doubtsPostedEventAttributes
        var mBundle = Bundle()
        mBundle.run {
            putString("subject", doubtsPostedEventAttributes.subject)
            putString("type", doubtsPostedEventAttributes.type)
            putString("doubtID", doubtsPostedEventAttributes.doubtID)
            putBoolean("hasImage", doubtsPostedEventAttributes.hasImage)
            // The similar-doubt count goes under the key calteBexCount, which does not follow the
            // attribute's name, so anything reading this bundle must use that key.
            putInt("calteBexCount", doubtsPostedEventAttributes.similarDoubtCount)
        }
        bundle = mBundle
    }

    override fun getBundle(): Bundle {
        return bundle
    }

    override fun getEventName(): String {
        return eventName
    }

    override fun isSupportedBy(services: Analytics.ServicesName?): Boolean {
        // A null service matches neither constant and gives false.
        return services == Analytics.ServicesName.FIREBASE
                || services == Analytics.ServicesName.WEB_ENGAGE
    }

    /**
     * Rebuilds the inherited map on each call. It leaves out calteBexCount, which only the
     * bundle carries.
     */
    override fun toMap(): HashMap<String, Any> {
        map = HashMap()
        addToMap("subject", attributes.subject)
        addToMap("type", attributes.type)
        addToMap("doubtID", attributes.doubtID)
        addToMap("hasImage", attributes.hasImage)
        return map as HashMap<String, Any>
    }

    companion object
}
