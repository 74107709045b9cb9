/*
 * Builds the previous year paper PDF viewed event for Firebase and WebEngage. Two separate
 * payloads come from the same attributes. The constructor fills a Bundle with eight values.
 * getParams builds a map with different key names and extra fields on each call.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle

import com.dornerio.tbapp.analytics.Analytics
import app.payment.PypPdfViewedEventAttributes

class PypPdfViewedEvent(pypPdfViewedEventAttributes: PypPdfViewedEventAttributes) : AnalyticsEvent() {

    private var pypPdfAttributes = PypPdfViewedEventAttributes()
    private var bundle: Bundle = Bundle()

    private val eventName = "pyp_pdf_viewed"

    init {
        this.pypPdfAttributes = pypPdfViewedEventAttributes

        val bundle = Bundle()
        bundle.run {
            putString("screen", pypPdfViewedEventAttributes.screen)
            putString("entityID", pypPdfViewedEventAttributes.entityID)
            putString("entityName", pypPdfViewedEventAttributes.entityName)
            putString("language", pypPdfViewedEventAttributes.language)
            // viewCount and isTestAvailable are stored as Ints; the rest are strings.
            putInt("viewCount", pypPdfViewedEventAttributes.viewCount)
            putInt("isTestAvailable", pypPdfViewedEventAttributes.isTestAvailable)
            putString("label", pypPdfViewedEventAttributes.label)
            putString("target", pypPdfViewedEventAttributes.target)
        }
        this.bundle = bundle
    }

    override fun getEventName(): String {
        return eventName
    }

    override fun getBundle(): Bundle? {
        return bundle
    }

    /**
     * Compared with the bundle, this map renames entityID to testID, entityName to testName and
     * label to pdfName. It also adds pdfID and targetID and turns isTestAvailable into a Boolean.
     */
    override fun getParams(): HashMap<String, Any> {
        //pyp_pdf_viewed event
        map = HashMap()
        put("screen", pypPdfAttributes.screen)
        put("testID", pypPdfAttributes.entityID)
        put("testName", pypPdfAttributes.entityName)
        put("language", pypPdfAttributes.language)
        put("viewCount", pypPdfAttributes.viewCount)
        // Only 0 maps to false; for example 1 or 2 both give true.
        if(pypPdfAttributes.isTestAvailable == 0){
            put("isTestAvailable", false)
        }else{
            put("isTestAvailable", true)
        }
        put("pdfName", pypPdfAttributes.label)
        put("pdfID", pypPdfAttributes.pdfID)
        put("target", pypPdfAttributes.target)
        put("targetID", pypPdfAttributes.targetID)

        return map as HashMap<String, Any>
    }

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean {
        // True for FIREBASE or WEB_ENGAGE, false for anything else and for null.
        return !(name != Analytics.ServicesName.FIREBASE && name != Analytics.ServicesName.WEB_ENGAGE)
    }
}
