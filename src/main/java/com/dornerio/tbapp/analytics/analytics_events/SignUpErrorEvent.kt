/*
 * Reports a sign-up failure as the signup_error event, sent only to WebEngage. The parameter map
 * of screen, client and error is rebuilt from the attributes on each getParams call.
 */
package com.dornerio.tbapp.analytics.analytics_events

import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.SignUpErrorAttributes

class SignUpErrorEvent(private val attributes: SignUpErrorAttributes) : AnalyticsEvent() {

    override fun getEventName(): String {
        return "signup_error"
    }

    override fun getParams(): HashMap<String, Any>? {
        return buildParams() as HashMap<String, Any>?
    }

    override fun buildParams(): HashMap<*,*> {
        this.paramMap = HashMap()
        addParam("screen",attributes.screen)
        addParam("client",attributes.client)
        addParam("error",attributes.error)

        // Only the exact, case-sensitive client string "truecaller" adds truecaller_error_code;
        // any other value, such as "Truecaller", leaves the key out.
        if(attributes.client == "truecaller")
            addParam("truecaller_error_code",attributes.trueCallerErrorCode)

        return this.paramMap
    }


    override fun isServiceEnabled(servicesName: Analytics.ServicesName?): Boolean {
        return when(servicesName) {
            Analytics.ServicesName.WEB_ENGAGE -> true
            else -> false
        }
    }

    companion object
}
