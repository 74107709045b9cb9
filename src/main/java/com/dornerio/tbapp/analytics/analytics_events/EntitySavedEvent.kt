/*
 * Describes the entity_saved event and carries six attribute fields both as a parameter map and as
 * a Firebase bundle. Nothing is cached. getParams and buildParams both go through
 * buildAttributeMap, and getBundle builds a new Bundle on each call, so each result is built from
 * the attributes as they are at that moment. Whether WebEngage receives the event depends on the
 * webEngageEnabled flag passed at construction.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle

import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.EntitySavedEventAttributes

class EntitySavedEvent(
    private val attributes: EntitySavedEventAttributes,
    private val webEngageEnabled: Boolean
) : AnalyticsEvent() {
    override fun getEventName(): String {
        return "entity_saved"
    }

    override fun getParams(): HashMap<String, Any>? {
        return buildAttributeMap()
    }

    override fun buildAttributeMap(): HashMap<String, Any> {
        // A fresh map on each call keeps keys from an earlier build out of this one.
        this.paramMap = HashMap()
        addParam("entityID", attributes.entityID)
        addParam("entityName", attributes.entityName)
        addParam("screen", attributes.screen)
        addParam("productType", attributes.productType)
        addParam("type", attributes.type)
        addParam("target", attributes.target)

        return paramMap as HashMap<String, Any>
    }

    override fun getBundle(): Bundle? {
        val bundle = Bundle()
        bundle.putString("entityID", attributes.entityID)
        bundle.putString("entityName", attributes.entityName)
        bundle.putString("screen", attributes.screen)
        bundle.putString("productType", attributes.productType)
        bundle.putString("type", attributes.type)
        bundle.putString("target", attributes.target)

        // clickText goes only into the bundle, never into the param map, and is left out when it
        // equals the empty string.
        if (attributes.clickText != "") {
            bundle.putString("clickText", attributes.clickText)
        }

        return bundle
    }

    override fun buildParams(): HashMap<*, *> {
        return buildAttributeMap()
    }

    override fun isServiceEnabled(servicesName: Analytics.ServicesName?): Boolean {
        return when (servicesName) {
            Analytics.ServicesName.FIREBASE -> true
            // Firebase always gets the event, and WebEngage only when the constructor flag is
            // true.
            Analytics.ServicesName.WEB_ENGAGE -> webEngageEnabled
            else -> false
        }
    }

    companion object
}
