/*
 * Reports a finished video download to Firebase as video_downloaded, packing seven string
 * attributes into a Bundle. The first init block stores the constructor argument. The second runs
 * after it in source order and reads it back to build the bundle.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics.ServicesName
import com.dornerio.tbapp.analytics.analytics_events.attributes.VideoDownloadedEventAttributes

class VideoDownloadedEvent(videoDownloadedEventAttributes: VideoDownloadedEventAttributes) :
    AnalyticsEvent() {
    private var attributes: VideoDownloadedEventAttributes =
        VideoDownloadedEventAttributes()
    private var bundle: Bundle = Bundle()

    init {
        attributes = videoDownloadedEventAttributes
    }
    private val eventName = "video_downloaded"
    override fun getEventName(): String = eventName
    override fun getBundle(): Bundle {
        return bundle
    }

    override fun isEnabledFor(name: ServicesName?): Boolean {
        return name == ServicesName.FIREBASE
    }

    init {
        bundle = Bundle()
        // The getters use the "Id" spelling while the bundle keys use "ID"; for example,
        // getEntityId feeds the key "entityID". These keys match the spelling used by the other
        // events in this package.
        bundle.putString("entityID", attributes.getEntityId())
        bundle.putString("productID", attributes.getProductId())
        bundle.putString("screen", attributes.getScreen())
        bundle.putString("clickText", attributes.getClickText())
        bundle.putString("productType", attributes.getProductType())
        bundle.putString("entityName", attributes.getEntityName())
        bundle.putString("productName", attributes.getProductName())
    }

    companion object
}
