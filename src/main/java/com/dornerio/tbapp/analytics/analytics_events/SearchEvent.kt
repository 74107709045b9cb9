/*
 * Sends a Firebase search event whose three bundle entries come by position from a StringTriple:
 * first is the search term, second the screen and third the type. Swapping the fields at the call
 * site mislabels them in the bundle.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.StringTriple
import com.dornerio.tbapp.analytics.Analytics.ServicesName

class SearchEvent(attribute: StringTriple) : AnalyticsEvent() {

    private var bundle: Bundle = Bundle()
    private var attributes: StringTriple = StringTriple()

    private val eventName = "search"
    override fun getEventName(): String = eventName
    override fun getBundle(): Bundle {
        return bundle
    }

    override fun isEnabledFor(name: ServicesName?): Boolean {
        return name == ServicesName.FIREBASE
    }

    init {
        attributes = attribute
        bundle = Bundle()
        bundle.putString("search_term", attributes.first)
        bundle.putString("screen", attributes.second)
        bundle.putString("type", attributes.third)
    }

    companion object
}
