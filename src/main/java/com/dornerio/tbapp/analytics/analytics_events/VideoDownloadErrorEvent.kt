/*
 * Logs a video download failure to Firebase as video_download_error_event, with the entity ID,
 * product name and error text in a Bundle.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.VideoDownloadErrorEventAttributes
import com.dornerio.tbapp.analytics.Analytics.ServicesName

class VideoDownloadErrorEvent(videoDownloadErrorEventAttributes: VideoDownloadErrorEventAttributes) :
    AnalyticsEvent() {
    private var attribute = VideoDownloadErrorEventAttributes()
    private var bundle: Bundle = Bundle()

    init {
        this.attribute = videoDownloadErrorEventAttributes
    }
    private val eventName = "video_download_error_event"

    override fun getEventName(): String {
        return eventName
    }
    override fun getBundle(): Bundle {
        return bundle
    }

    override fun isEnabledFor(name: ServicesName?): Boolean {
        return name == ServicesName.FIREBASE
    }

    /**
     * This block reads attribute, so it must stay after the init block that assigns the
     * constructor argument, because Kotlin runs these blocks in declaration order.
     */
    init {
        bundle = Bundle()
        bundle.putString("entityID", attribute.getEntityID())
        bundle.putString("productName", attribute.getProductName())
        bundle.putString("error", attribute.getError())
    }

    companion object
}
