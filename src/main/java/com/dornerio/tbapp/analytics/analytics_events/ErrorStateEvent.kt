/*
 * Packs the fields of ErrorStateEventAttributes into the error_state event for WebEngage, Branch,
 * Mixpanel and FB. Those fields are the device, Android version, screen, internet medium, purchase
 * status, error message and code, API, app version and file line. The attributes passed in replace
 * the default instance in init. Each call to getParams or getTypedParams rebuilds the map from
 * scratch through buildParams.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle

import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.ErrorStateEventAttributes

class ErrorStateEvent(eventAttributes: ErrorStateEventAttributes) : AnalyticsEvent() {

    private var eventAttributes = ErrorStateEventAttributes()

    override fun getFirebaseBundle(): Bundle? {
        return super.getFirebaseBundle()
    }

    override fun getTypedParams(): HashMap<String, Any>? {
        return buildParams() as HashMap<String, Any>
    }

    override fun getParams(): HashMap<String, Any>? {
        return buildParams() as HashMap<String, Any>
    }

    override fun buildParams(): HashMap<*,*>? {
        this.paramMap = HashMap()

        addParam("sid", eventAttributes.sid)
        addParam("device", eventAttributes.device)
        // androidVersion, isPurchasedUser and errorCode are sent as their toString() text. If
        // errorCode is the Int 404, for example, the map holds the string "404".
        addParam("androidVersion", eventAttributes.androidVersion.toString())
        addParam("screen", eventAttributes.screen)
        addParam("internetMedium", eventAttributes.internetMedium)
        addParam("isPurchasedUser", eventAttributes.isPurchasedUser.toString())
        addParam("errorMsg", eventAttributes.errorMsg)
        addParam("errorCode", eventAttributes.errorCode.toString())
        addParam("api", eventAttributes.api)
        addParam("appVersion", eventAttributes.appVersion)
        // This key is snake_case while every other key here is camelCase, so anything reading the
        // map must use this exact spelling.
        addParam("file_line_no", eventAttributes.fileLineNo)

        return paramMap
    }

    override fun getEventName(): String {
        return "error_state"
    }

    override fun isServiceEnabled(servicesName: Analytics.ServicesName?): Boolean {
        return when(servicesName) {
            Analytics.ServicesName.WEB_ENGAGE -> true
            Analytics.ServicesName.BRANCH -> true
            Analytics.ServicesName.MIX_PANEL -> true
            Analytics.ServicesName.FB -> true
            else -> false
        }
    }

    /**
     * Runs after the property initializer, so getters see the caller's attributes rather than the
     * default instance.
     */
    init {
        this.eventAttributes = eventAttributes
    }

    companion object
}
