/*
 * Reports doubt navigation as the doubt_user_navigation Firebase event. The event can be built
 * from attributes directly or from a TimingState. The TimingState constructor fills a fresh
 * attributes object and delegates to the primary constructor, so the init block always runs on the
 * filled values and stores the category, type, view count and watch time in the Bundle.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import attributes.DoubtUserNavigationEventAttributes
import com.dornerio.tbapp.analytics.Analytics.ServicesName

class DoubtUserNavigationEvent(doubtUserNavigationEventAttributes:DoubtUserNavigationEventAttributes): AnalyticsEvent() {

    private var bundle: Bundle = Bundle()
    override fun getBundle() = bundle

    override fun getEventName(): String = "doubt_user_navigation"

    override fun isEnabledFor(name: ServicesName?): Boolean {
        return name == ServicesName.FIREBASE
    }

    init {
        val bundle = Bundle()
        bundle.putString("category",doubtUserNavigationEventAttributes.getCategory())
        bundle.putString("type",doubtUserNavigationEventAttributes.getType())
        bundle.putInt("viewCount",doubtUserNavigationEventAttributes.getViewCount())
        bundle.putLong("watchTime",doubtUserNavigationEventAttributes.getWatchTime())
        this.bundle = bundle
    }

    /** The doubts screen's timing record: title is the category, subtitle the tab, count the views. */
    constructor(t: app.payment.TimingState) : this(DoubtUserNavigationEventAttributes().apply {
        category = t.title; type = t.subtitle; viewCount = t.count; watchTime = t.durationMs
    })

    companion object{
    }
}
