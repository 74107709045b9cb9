/*
 * Packs seven string fields of GalveVanPdfDownloadedEventAttributes into a Bundle once, at
 * construction, for Firebase only. The event name is the one passed in, or study_pdf_downloaded
 * when that is null.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.GalveVanPdfDownloadedEventAttributes

class GalveVanPdfDownloadedEvent(galveVanPdfDownloadedEventAttributes: GalveVanPdfDownloadedEventAttributes, private val eventName : String?): AnalyticsEvent() {

    private var bundle: Bundle = Bundle()

    init {
        GalveVanPdfDownloadedEventAttributes().apply {
            bundle = Bundle().apply {
                // Values are copied into the bundle from the constructor argument at this point,
                // so later reassignments on that attributes object are not seen by getBundle.
                galveVanPdfDownloadedEventAttributes.apply {
                    putString("label", label)
                    putString("screen", screen)
                    putString("clickText", clickText)
                    putString("target", target)
                    putString("entityName", entityName)
                    putString("entityID", entityId)
                    putString("type", type)
                }
            }
        }
    }

    override fun getBundle(): Bundle {
        return bundle
    }

    override fun getEventName(): String {
        // For example, a null eventName gives study_pdf_downloaded, while a caller-supplied name
        // replaces the default entirely.
        return eventName ?: "study_pdf_downloaded"
    }

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean {
        return when (name) {
            Analytics.ServicesName.FIREBASE -> true
            else -> false
        }
    }

    companion object
}
