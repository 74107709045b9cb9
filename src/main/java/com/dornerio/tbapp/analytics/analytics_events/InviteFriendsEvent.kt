/*
 * Reports an invite-friends action as the invite_friends Firebase event. It takes
 * ReferralEventAttributes, which ReferralVisitEvent also takes, and adds the source to the sid,
 * page type and client that both events send.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics.ServicesName
import com.dornerio.tbapp.analytics.analytics_events.attributes.ReferralEventAttributes

class InviteFriendsEvent(inviteFriendsEventAttributes:ReferralEventAttributes) : AnalyticsEvent() {
    private var bundle: Bundle = Bundle()
    override fun getBundle() = bundle
    override fun getEventName(): String = "invite_friends"

    override fun isEnabledFor(name: ServicesName?): Boolean {
        // Returns false for null and for every service other than Firebase.
        return name == ServicesName.FIREBASE
    }
    init {
        val bundle = Bundle()
        bundle.putString("sid", inviteFriendsEventAttributes.getSid())
        bundle.putString("page_type", inviteFriendsEventAttributes.getPageType())
        bundle.putString("client", inviteFriendsEventAttributes.getClient())
        bundle.putString("source", inviteFriendsEventAttributes.getSource())
        this.bundle = bundle
    }

    companion object{

    }
}
