/*
 * Records the target_selected event with the same four fields, target, screen, category and type,
 * for two services. Firebase gets them as a bundle built once in init, and WebEngage as a
 * parameter map rebuilt on each getParams call.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle

import app.payment.TargetSelectedAttributes
import com.dornerio.tbapp.analytics.Analytics

class TargetSelectedEvent(attribute: TargetSelectedAttributes) :
    AnalyticsEvent() {

    private val eventName = "target_selected"
    private var attribute = TargetSelectedAttributes()
    private var bundle: Bundle = Bundle()

    override fun getBundle(): Bundle? {
        return bundle
    }

    override fun getEventName(): String {
        return eventName
    }

    init {
        // The constructor parameter shadows the property inside init, so the bundle below reads
        // the argument directly; after this assignment both refer to the same object.
        this.attribute = attribute
        bundle = Bundle().apply {
            putString("target", attribute.target())
            putString("screen", attribute.screen())
            putString("category", attribute.category())
            putString("type", attribute.type())
        }
    }

    override fun getParams(): HashMap<String, Any> {
        // getParams fills the map itself rather than calling buildParams, and it starts from a new
        // paramMap each time so earlier keys are not kept.
        this.paramMap = HashMap()
        addParam("target", attribute.target())
        addParam("screen", attribute.screen())
        addParam("category", attribute.category())
        addParam("type", attribute.type())
        return paramMap as HashMap<String, Any>
    }

    override fun isServiceEnabled(servicesName: Analytics.ServicesName?): Boolean {
        return servicesName == Analytics.ServicesName.FIREBASE ||
                servicesName == Analytics.ServicesName.WEB_ENGAGE
    }

    companion object
}
