package com.dornerio.tbapp.analytics.analytics_events

import com.dornerio.tbapp.analytics.Analytics

/**
 * A sign-up or sign-in: how (method, e.g. "Mobile"), who (userid) and from which flow (medium).
 * Branch and Facebook turn a sign-up into their registration event; Firebase gets it by name.
 */
class AuthEvent(
    @JvmField val eventType: Analytics.EventName,
    @JvmField val method: String,
    @JvmField val userid: String,
    @JvmField val medium: String
) : AnalyticsEvent() {

    override fun getEventName(): String =
        if (eventType == Analytics.EventName.EVENT_SIGN_IN) "login" else "sign_up"

    override fun getAttributeMap(): HashMap<Any, Any> =
        hashMapOf("method" to method, "userId" to userid, "medium" to medium)

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean = when (name) {
        Analytics.ServicesName.FIREBASE, Analytics.ServicesName.BRANCH, Analytics.ServicesName.FB -> true
        else -> false
    }
}
