/*
 * Turns DoubtSimilarDoubtsClosedAttributes into a Bundle of four string keys under the event name
 * doubt_similar_doubts_closed. The bundle is built once in init and handed out by getBundle, and
 * only Firebase is enabled; any other service, or a null name, gets false.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import eventattributes.DoubtSimilarDoubtsClosedAttributes
import com.dornerio.tbapp.analytics.Analytics

class DoubtCalteBexClosedEvent(attributes: DoubtSimilarDoubtsClosedAttributes) : AnalyticsEvent() {

    private var bundle: Bundle = Bundle()
    private val eventName = "doubt_similar_doubts_closed"

    init {
        DoubtSimilarDoubtsClosedAttributes().apply {
            // Values are copied here from the constructor argument, so the bundle reflects the
            // attributes as they were when the event was created.
            bundle = Bundle().apply {
                attributes.apply {
                    putString("type", type)
                    putString("isSuccess", isSuccess)
                    putString("doubtViewCount", doubtViewCount)
                    putString("clickText", clickText)
                }
            }
        }
    }

    override fun getBundle(): Bundle {
        return bundle
    }

    override fun getEventName(): String {
        return eventName
    }

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean {
        return when (name) {
            Analytics.ServicesName.FIREBASE -> true
            else -> false
        }
    }

    companion object
}
