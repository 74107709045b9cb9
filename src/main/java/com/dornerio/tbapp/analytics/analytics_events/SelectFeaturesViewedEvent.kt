/*
 * Builds a features viewed event for Firebase and WebEngage. The name defaults to
 * select_features_viewed and can be replaced through the constructor. The constructor writes
 * thirteen attribute values into a Bundle. buildParams writes the same thirteen keys into a new
 * map on each call, and getParams returns that map cast to String keys.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle

import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.VelviRaFeatureImagesAttributes

/**
 * A caller can pass another eventName so the same payload is logged under a different event.
 */
class SelectFeaturesViewedEvent(
    courseVisitedAttributes: VelviRaFeatureImagesAttributes,
    private val eventName: String = "select_features_viewed"
) : AnalyticsEvent() {

    private var bundle: Bundle
    private var attributes: VelviRaFeatureImagesAttributes =
        VelviRaFeatureImagesAttributes()

    init {
        this.attributes = courseVisitedAttributes
        bundle = Bundle()
        // Every value is written with putString, including position, viewCount and productCost.
        // superGroupID and targetGroupID are stored under keys ending in "Id".
        bundle.run {
            putString("productID", courseVisitedAttributes.productID)
            putString("productName", courseVisitedAttributes.productName)
            putString("target", courseVisitedAttributes.target)
            putString("screen", courseVisitedAttributes.screen)
            putString("targetId", courseVisitedAttributes.targetId)
            putString("position", courseVisitedAttributes.position)
            putString("superGroup", courseVisitedAttributes.superGroup)
            putString("superGroupId", courseVisitedAttributes.superGroupID)
            putString("targetGroup", courseVisitedAttributes.targetGroup)
            putString("targetGroupId", courseVisitedAttributes.targetGroupID)
            putString("productType", courseVisitedAttributes.productType)
            putString("viewCount", courseVisitedAttributes.viewCount)
            putString("productCost", courseVisitedAttributes.productCost)
        }
    }

    override fun getEventName(): String = eventName

    override fun getBundle(): Bundle? {
        return bundle
    }

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean {
        // Only these two services get the event; any other value, or null, falls to false.
        return when (name) {
            Analytics.ServicesName.FIREBASE,
            Analytics.ServicesName.WEB_ENGAGE -> {
                true
            }
            else -> false
        }
    }

    override fun getParams(): HashMap<String, Any>? {
        // This casts the map from buildParams so the override can return String-keyed params.
        return buildParams() as HashMap<String, Any>
    }

    override fun buildParams(): HashMap<*, *> {
        // The keys match the bundle's keys one for one, so both payloads carry the same fields.
        map = HashMap()
        put("productName", attributes.productName)
        put("screen", attributes.screen)
        put("productID", attributes.productID)
        put("target", attributes.target)
        put("targetId", attributes.targetId)
        put("position", attributes.position)
        put("superGroup", attributes.superGroup)
        put("superGroupId", attributes.superGroupID)
        put("targetGroup", attributes.targetGroup)
        put("targetGroupId", attributes.targetGroupID)
        put("productType", attributes.productType)
        put("viewCount", attributes.viewCount)
        put("productCost", attributes.productCost)
        return map
    }
}
