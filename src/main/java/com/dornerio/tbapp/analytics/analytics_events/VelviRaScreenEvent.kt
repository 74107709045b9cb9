package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics

/** The passes page was viewed, from the screen the student came from, to Firebase and WebEngage. */
class VelviRaScreenEvent : AnalyticsEvent() {

    private val from: String = Analytics.getCurrentScreenName()

    override fun getEventName(): String = "pass_page_viewed"

    override fun getBundle(): Bundle = Bundle().apply { putString("screen", from) }

    override fun getMap(): HashMap<String, Any> = hashMapOf("screen" to from)

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean =
        name == Analytics.ServicesName.FIREBASE || name == Analytics.ServicesName.WEB_ENGAGE
}
