/*
 * Records a PDF download for WebEngage, Branch, Mixpanel and the FB service, carrying only
 * pdf_name and was_viewer_opened. No bundle is built at construction. Instead, getWebEngageMap,
 * getMixPanelMap and getParamsMap each call buildParamsMap, so every caller gets a freshly built
 * map from the attributes stored in init.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import eventattributes.PdfDownloadEventAttributes
import com.dornerio.tbapp.analytics.Analytics

/*

This is implementation of PdfDownloadedEvent.kt for web_engage, branch, mix_panel, facebook.

 */

class PdfDownloadedEvent(pdfDownloadEventAttributes: PdfDownloadEventAttributes) : AnalyticsEvent() {
    private var attributes = PdfDownloadEventAttributes()


    init {
        attributes = pdfDownloadEventAttributes
    }

    override fun getBundleForFB(): Bundle? {
        return super.getBundleForFB()
    }

    override fun getWebEngageMap(): HashMap<String,Any> {
        return buildParamsMap()
    }

    override fun getMixPanelMap(): HashMap<String, Any> {
        return buildParamsMap()
    }

    override fun getParamsMap(): HashMap<String, Any> {
        return buildParamsMap()
    }


    override fun buildParamsMap(): HashMap<String, Any> {
        // A new map is made per call, so a map already handed to one caller is not altered by a
        // later call from another getter.
        paramsMap = HashMap()
        addParam("pdf_name", attributes.pdfName)
        addParam("was_viewer_opened", attributes.wasViewerOpened)
        return paramsMap
    }

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean {
        return when (name) {
            Analytics.ServicesName.WEB_ENGAGE -> true
            Analytics.ServicesName.BRANCH -> true
            Analytics.ServicesName.MIX_PANEL -> true
            // Firebase is not listed, so it falls to else and gets false, as does a null name.
            Analytics.ServicesName.FB -> true
          else -> false
        }
    }

    override fun getEventName(): String {
        return "pdf_downloaded"
    }

    companion object
}
