/*
 * Reports a notes download as notes_downloaded, sent only to Firebase. At construction nine string
 * fields of the attributes object are copied into a Bundle, and getParams returns that same
 * instance on every call, so a caller that modifies it changes what later callers see.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.NotesDownloadedEventsAttributes

class NotesDownloadedEvent(private val notesDownloadedEventsAttributes: NotesDownloadedEventsAttributes) : AnalyticsEvent() {

    override fun getEventName(): String = "notes_downloaded"

    /**
     * Keys use the ID spelling (entityID, productID) while the attribute properties use Id; the
     * keys are what the analytics service receives.
     */
    private val bundle: Bundle = Bundle().apply {
        putString("entityID", notesDownloadedEventsAttributes.entityId)
        putString("productID", notesDownloadedEventsAttributes.productId)
        putString("type", notesDownloadedEventsAttributes.type)
        putString("productType", notesDownloadedEventsAttributes.productType)
        putString("screen", notesDownloadedEventsAttributes.screen)
        putString("clickText", notesDownloadedEventsAttributes.clickText)
        putString("target", notesDownloadedEventsAttributes.target)
        putString("productName", notesDownloadedEventsAttributes.productName)
        putString("entityName", notesDownloadedEventsAttributes.entityName)
    }

    override fun getParams(): Bundle = bundle

    override fun supportsService(name: Analytics.ServicesName?): Boolean {
        return name === Analytics.ServicesName.FIREBASE
    }

    companion object
}
