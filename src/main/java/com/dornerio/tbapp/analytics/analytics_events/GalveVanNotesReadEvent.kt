/*
 * Reports a notes read for Firebase and keeps the attributes, so the same six keys come out in two
 * forms: a Bundle built once in init, and a params map rebuilt on each getParamsMap call. The
 * event name comes from the constructor and falls back to study_notes_read when it is null.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.GalveVanNotesReadEventAttributes

/*

This is implementation of GalveVanNotesReadEvent for firebase.

 */
class GalveVanNotesReadEvent(private val attributes: GalveVanNotesReadEventAttributes, private val eventName: String?): AnalyticsEvent(){
    private var bundle: Bundle = Bundle()

    init {
        bundle = Bundle().apply {
        attributes.apply {
            putString("entityID", entityId)
            putString("screen", screen)
            putString("clickText", clickText)
            putString("label", label)
            putString("target",target)
            putString("entityName", entityName)
        }
        }
    }

    override fun getBundle(): Bundle {
        return bundle
    }

    override fun getEventName(): String {
        // A null eventName yields study_notes_read; any non-null name is returned as passed.
        return eventName ?:"study_notes_read"
    }

    override fun getParamsMap(): HashMap<String, Any> {
        return buildParamsMap()
    }

    override fun buildParamsMap(): HashMap<String, Any> {
        // A new HashMap replaces the inherited paramsMap on every call, so entries from an earlier
        // call never carry over, and the map returned is this fresh one after the addParam calls.
        // It reads the attributes at call time, while the bundle holds values copied in init.
        paramsMap = HashMap()
        attributes.apply {
            addParam("entityID", entityId)
            addParam("screen", screen)
            addParam("clickText", clickText)
            addParam("label", label)
            addParam("target",target)
            addParam("entityName", entityName)
        }
        return paramsMap
    }

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean {
        return when (name) {
            Analytics.ServicesName.FIREBASE -> true
            else -> false
        }
    }

    companion object
}
