/*
 * Reports a change of language in a PYP PDF as pyp_pdf_language_changed for Firebase and
 * WebEngage. Six attribute fields are copied into a Bundle once at construction and again into a
 * fresh map on each getParameterMap call, under identical keys in both forms.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import app.payment.PypPdfLanguageChangedAttributes
import java.util.HashMap

class PypPdfLanguageChangedEvent(private val pypPdfLanguageChangedEventAttributes: PypPdfLanguageChangedAttributes) : AnalyticsEvent() {

    override fun getEventName(): String = "pyp_pdf_language_changed"

    private val bundle: Bundle = Bundle().apply {
        putString("screen", pypPdfLanguageChangedEventAttributes.screen)
        putString("entityID", pypPdfLanguageChangedEventAttributes.entityId)
        putString("entityName", pypPdfLanguageChangedEventAttributes.entityName)
        putString("language", pypPdfLanguageChangedEventAttributes.language)
        putString("label", pypPdfLanguageChangedEventAttributes.label)
        putString("target", pypPdfLanguageChangedEventAttributes.target)
    }

    override fun getParams(): Bundle = bundle

    /**
     * The map is rebuilt from the attributes each time, so it follows the current values of any
     * mutable attribute fields, while the Bundle keeps the values read at construction.
     */
    override fun getParameterMap(): HashMap<String, Any> {
        // Replacing paramMap before the puts means the returned map reflects only this call.
        paramMap = HashMap<String, Any>()
        putParam("screen", pypPdfLanguageChangedEventAttributes.screen)
        putParam("entityID", pypPdfLanguageChangedEventAttributes.entityId)
        putParam("entityName", pypPdfLanguageChangedEventAttributes.entityName)
        putParam("language", pypPdfLanguageChangedEventAttributes.language)
        putParam("label", pypPdfLanguageChangedEventAttributes.label)
        putParam("target", pypPdfLanguageChangedEventAttributes.target)
        return paramMap as HashMap<String, Any>
    }


    /**
     * True for Firebase and WebEngage only; null gives false.
     */
    override fun supportsService(name: Analytics.ServicesName?): Boolean {
        return name === Analytics.ServicesName.FIREBASE || name === Analytics.ServicesName.WEB_ENGAGE

    }

    companion object
}
