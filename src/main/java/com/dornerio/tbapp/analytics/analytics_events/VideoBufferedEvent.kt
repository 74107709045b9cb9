/*
 * Describes a video buffering event for FIREBASE only. Unlike the other events, it keeps no
 * prebuilt state: getBundle creates a new bundle from the attributes on each call. buildMap does
 * the same for the map, which both toMap and getRawMap return. The bundle and the map carry the
 * same eleven keys.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle

import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.VideoBufferEventAttributes

class VideoBufferedEvent (private val attributes: VideoBufferEventAttributes): AnalyticsEvent() {
    override fun buildMap(): HashMap<String, Any> {
        // Resets the inherited map before adding entries, so repeated calls do not keep entries
        // from earlier calls.
        map = HashMap()
        addToMap("productID", attributes.productID)
        addToMap("entityName", attributes.entityName)
        addToMap("entityID", attributes.entityID)
        addToMap("productType", attributes.productType)
        addToMap("teacherName", attributes.teacherName)
        addToMap("productName", attributes.productName)
        addToMap("medium", attributes.medium)
        addToMap("networkType", attributes.networkType)
        addToMap("timeStamp", attributes.timeStamp)
        addToMap("type", attributes.type)
        addToMap("category", attributes.category)
        return map as HashMap<String, Any>
    }

    override fun getBundle(): Bundle {
        val bundle = Bundle()
        bundle.run{
            putString("productID",attributes.productID)
            putString("entityName",attributes.entityName)
            putString("entityID",attributes.entityID)
            putString("productType",attributes.productType)
            putString("teacherName",attributes.teacherName)
            putString("productName",attributes.productName)
            putString("medium",attributes.medium)
            putString("networkType",attributes.networkType)
            // timeStamp is the only Double entry; all the others are strings.
            putDouble("timeStamp",attributes.timeStamp)
            putString("type",attributes.type)
            putString("category",attributes.category)
        }
        return bundle
    }

    override fun getEventName(): String {
        return "video_buffered"
    }

    override fun isSupportedBy(servicesName: Analytics.ServicesName?): Boolean {
        return servicesName == Analytics.ServicesName.FIREBASE
    }
    override fun toMap(): HashMap<String, Any> {
        // Both map accessors delegate to buildMap, so the map is rebuilt from the attributes on
        // every call.
        return buildMap()
    }

    override fun getRawMap(): HashMap<*, *> {
        return buildMap()
    }

    companion object
}
