/*
 * Carries the news-reading fields to Firebase and WebEngage in two shapes, a Bundle fixed in init
 * and a params map rebuilt whenever getParamsMap is called. Both come from the attributes object
 * stored in init and use the same five keys, and the event name is the constant read_news_batch.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import eventattributes.ReadNewsBatchAttributes
import com.dornerio.tbapp.analytics.Analytics

/*

Same as ReadNewsEvent.kt, with a title attribute added.

 */

class ReadNewsBatchEvent(readNewsEventAttributes: ReadNewsBatchAttributes) : AnalyticsEvent() {
    private var attributes = ReadNewsBatchAttributes()
    /**
     * Declared without a value because init assigns it before any getter can run; the compiler
     * requires that assignment.
     */
    private var bundle: Bundle

    init {
        attributes = readNewsEventAttributes
        bundle = Bundle().apply {
            attributes.apply {
                putString("showFrom", showFrom)
                putString("title", title)
                putString("language", language)
                putString("screen", screen)
                putString("viewCount", viewCount)
            }
        }
    }

    override fun getBundle(): Bundle {
        return bundle
    }

    override fun getParamsMap(): HashMap<String, Any> {
        return buildParamsMap()
    }

    override fun buildParamsMap(): HashMap<String, Any> {
        // Each call starts a new map, so two getParamsMap calls give two separate maps. The map
        // reads the attributes at call time, while the bundle holds values copied at construction,
        // so the two can differ if the attributes object changes in between.
        paramsMap = HashMap()
        attributes.apply {
            addParam("showFrom", showFrom)
            addParam("title", title)
            addParam("viewCount", viewCount)
            addParam("language", language)
            addParam("screen", screen)
        }
        return paramsMap
    }

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean {
        return when (name) {
            Analytics.ServicesName.FIREBASE -> true
            Analytics.ServicesName.WEB_ENGAGE -> true
            else -> {
                false
            }
        }
    }

    override fun getEventName(): String {
        return "read_news_batch"
    }

    companion object
}
