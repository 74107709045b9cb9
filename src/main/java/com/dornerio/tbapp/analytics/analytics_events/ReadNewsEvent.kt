/*
 * Sends read_news to Firebase and WebEngage with four fields from ReadNewsAttributes: showFrom,
 * language, screen and viewCount. The attributes object is stored in init and copied into a Bundle
 * at that moment, and buildParamsMap reads it again each time getParamsMap runs.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import eventattributes.ReadNewsAttributes
import com.dornerio.tbapp.analytics.Analytics

/*

This is implementation of ReadNewsEvent for firebase, web_engage.

This is dynamic event which takes data submitted in ReadNewsAttributes and spread to the target events.

 */

class ReadNewsEvent(readNewsEventAttributes: ReadNewsAttributes) : AnalyticsEvent() {
    private var attributes = ReadNewsAttributes()
    private var bundle: Bundle

    init {
        attributes = readNewsEventAttributes
        // Values are copied into the bundle now, while buildParamsMap reads the attributes at call
        // time. If the attributes object is changed after construction, the bundle and the map can
        // disagree.
        bundle = Bundle().apply {
            attributes.apply {
                putString("showFrom", showFrom)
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
        // A fresh map per call keeps earlier entries from lingering; the key order differs from
        // the bundle, but neither structure keeps order.
        paramsMap = HashMap()
        attributes.apply {
            addParam("showFrom", showFrom)
            addParam("viewCount", viewCount)
            addParam("language", language)
            addParam("screen", screen)
        }
        return paramsMap
    }

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean {
        // Both listed services return true; a null name and every other service return false.
        return when (name) {
            Analytics.ServicesName.FIREBASE -> true
            Analytics.ServicesName.WEB_ENGAGE -> true
            else -> {
                false
            }
        }
    }

    override fun getEventName(): String {
        return "read_news"
    }

    companion object
}
