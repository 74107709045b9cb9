/*
 * Reports a PDF download under a caller-chosen event name, defaulting to select_pdf_downloaded,
 * for Firebase only. Eight attribute fields are copied into a Bundle at construction, and
 * getParams returns that Bundle on every call.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.SelectPdfDownloadedEventAttributes

class SelectPdfDownloadedEvent(
        private val selectPdfDownloadedEventAttributes: SelectPdfDownloadedEventAttributes,
        private val eventName: String?
) : AnalyticsEvent() {
    /**
     * Any non-null eventName is returned as given, so passing notes_pdf yields notes_pdf; only
     * null falls back to select_pdf_downloaded.
     */
    override fun getEventName(): String {
        if (eventName != null)
            return eventName
        else
            return "select_pdf_downloaded"
    }

    private val bundle: Bundle = Bundle().apply {
        putString("productID", selectPdfDownloadedEventAttributes.productId)
        putString("productName", selectPdfDownloadedEventAttributes.productName)
        putString("screen", selectPdfDownloadedEventAttributes.screen)
        putString("clickText", selectPdfDownloadedEventAttributes.clickText)
        putString("target", selectPdfDownloadedEventAttributes.target)
        putString("entityName", selectPdfDownloadedEventAttributes.entityName)
        putString("entityID", selectPdfDownloadedEventAttributes.entityId)
        putString("type", selectPdfDownloadedEventAttributes.type)
    }

    override fun getParams(): Bundle {
        return bundle
    }


    /**
     * Only Firebase returns true; the event name chosen above has no effect on which services
     * accept it.
     */
    override fun supportsService(name: Analytics.ServicesName?): Boolean {
        return name === Analytics.ServicesName.FIREBASE

    }

    companion object
}
