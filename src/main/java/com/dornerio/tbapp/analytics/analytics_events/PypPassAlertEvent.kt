/*
 * Reports a PYP pass alert as pyp_pass_alert to Firebase and WebEngage. The same five attributes
 * feed two forms: a Bundle built once at construction and a map rebuilt on each getParameterMap
 * call.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import app.payment.PypPassAlertAttributes
import java.util.HashMap

class PypPassAlertEvent(private val pypPassAlertAttributes: PypPassAlertAttributes) : AnalyticsEvent() {

    override fun getEventName(): String = "pyp_pass_alert"

    private val bundle: Bundle = Bundle().apply {
        putString("screen", pypPassAlertAttributes.screen)
        putString("entityID", pypPassAlertAttributes.entityId)
        putString("entityName", pypPassAlertAttributes.entityName)
        putString("language", pypPassAlertAttributes.language)
        putString("target", pypPassAlertAttributes.target)
    }

    override fun getParams(): Bundle = bundle

    /**
     * Starts a new paramMap each call, fills it through the inherited putParam, then returns it
     * cast to HashMap<String, Any>.
     */
    override fun getParameterMap(): HashMap<String, Any> {
        paramMap = HashMap<String, Any>()
        putParam("screen", pypPassAlertAttributes.screen)
        // In the map the entity ID and name go under testID and testName, whereas the Bundle uses
        // entityID and entityName, so each form carries different key names for the same values.
        putParam("testID", pypPassAlertAttributes.entityId)
        putParam("testName", pypPassAlertAttributes.entityName)
        putParam("language", pypPassAlertAttributes.language)
        putParam("target", pypPassAlertAttributes.target)
        return paramMap as HashMap<String, Any>
    }

    override fun supportsService(name: Analytics.ServicesName?): Boolean {
        return name === Analytics.ServicesName.FIREBASE || name === Analytics.ServicesName.WEB_ENGAGE

    }

    companion object
}
