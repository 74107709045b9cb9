/*
 * Reports a referral visit as the referral_visit Firebase event, putting the sid, page type and
 * client from ReferralEventAttributes into a Bundle once in init.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics.ServicesName
import com.dornerio.tbapp.analytics.analytics_events.attributes.ReferralEventAttributes

class ReferralVisitEvent(referralVisitEventAttributes:ReferralEventAttributes) : AnalyticsEvent() {
    private var bundle: Bundle = Bundle()
    override fun getBundle() = bundle
    override fun getEventName(): String = "referral_visit"

    override fun isEnabledFor(name: ServicesName?): Boolean {
        return name == ServicesName.FIREBASE
    }

    companion object{
    }
    /**
     * Runs after the bundle field's empty initializer because it is declared below it, so
     * getBundle returns the filled Bundle.
     */
    init {
        val bundle = Bundle()
        bundle.putString("sid", referralVisitEventAttributes.getSid())
        bundle.putString("page_type", referralVisitEventAttributes.getPageType())
        bundle.putString("client", referralVisitEventAttributes.getClient())
        this.bundle = bundle
    }
}
