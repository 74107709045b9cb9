/*
 * Defines the pyp_pdf_downloaded analytics event. The attributes given at construction feed both a
 * Bundle, built once when the object is created, and a property map that is rebuilt on every
 * getEventProperties call. isServiceSupported limits the event to Firebase and WebEngage.
 */
package com.dornerio.tbapp.analytics

import android.os.Bundle
import attributes.PypPdfDownloadedEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.AnalyticsEvent

class PypPdfDownloadedEvent(
    private val attributes: PypPdfDownloadedEventAttributes
) : AnalyticsEvent() {

    /** The viewer's loading attributes, reported as a download of that paper. */
    constructor(loading: attributes.PypPdfLoadingAttributes) : this(PypPdfDownloadedEventAttributes().apply {
        // The PDF name fills both entityName and label, so the pdfName property reports the PDF
        // name.
        setScreen(loading.getSource())
        setEntityId(loading.getTestId())
        setEntityName(loading.getPdfName())
        setLanguage(loading.getLanguage())
        setTestAvailable(loading.getTestAvailable())
        setLabel(loading.getPdfName())
        setTarget(loading.getTargetTitle())
        setPdfId(loading.getResourceId())
    })

    override fun getEventName() = "pyp_pdf_downloaded"

    /**
     * This Bundle uses entityID and entityName where the property map uses testID and testName. It
     * keeps isTestAvailable as the raw Int and has no pdfId.
     */
    private val bundle = Bundle().apply {
        putString("screen", attributes.getScreen())
        putString("entityID", attributes.getEntityId())
        putString("entityName", attributes.getEntityName())
        putString("language", attributes.getLanguage())
        putInt("isTestAvailable", attributes.getTestAvailable())
        putString("label", attributes.getLabel())
        putString("target", attributes.getTarget())
    }
    override fun getBundle() = bundle

    override fun getEventProperties(): HashMap<String, Any> {

        // A fresh map on every call, so properties from an earlier call never carry over.
        properties = HashMap()

        addProperty( "screen" , attributes.getScreen())

        addProperty( "testID" , attributes.getEntityId())

        addProperty( "testName" , attributes.getEntityName())

        addProperty( "language" , attributes.getLanguage())

        // The Int flag becomes a boolean: 0 gives false, and any other value, such as 2, gives
        // true.
        if(attributes.getTestAvailable() == 0){
            addProperty( "isTestAvailable" , false)
        }
        else{
            addProperty( "isTestAvailable" , true)
        }

        addProperty( "pdfName" , attributes.getLabel())

        addProperty( "target" , attributes.getTarget())

        addProperty( "pdfID" , attributes.getPdfId())

        return properties as HashMap<String, Any>
    }

    /**
     * A null name or any other service returns false.
     */
    override fun isServiceSupported(name: Analytics.ServicesName?): Boolean {
        return when(name) {
            Analytics.ServicesName.FIREBASE,
            Analytics.ServicesName.WEB_ENGAGE-> true
            else -> false
        }
    }

}
