/*
 * Describes a video start for WEB_ENGAGE, BRANCH, MIX_PANEL and FB, leaving out Firebase. The
 * properties and attributes are the same map from buildMap, holding the video's name, ID, type,
 * duration, category, target and screen data. Callers may pass customName to send the same payload
 * under another event name.
 */
package com.dornerio.tbapp.analytics.analytics_events

import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.VideoStartAttributes

class VideoStartedEvent(
    private val attributes: VideoStartAttributes,
    private val customName: String? = null
) : AnalyticsEvent() {
    override fun getPropertiesMap(): HashMap<String?, Any?> {
        return buildMap() as HashMap<String?, Any?>
    }

    override fun getAttributesMap(): HashMap<String?, Any?> {
        return buildMap() as HashMap<String?, Any?>
    }

    override fun buildMap(): HashMap<*, *> {
        // Each call starts from a new map before adding entries.
        map = HashMap<String, Any?>()
        addToMap("videoName", attributes.videoName)
        addToMap("videoID", attributes.videoId)
        addToMap("videoType", attributes.videoType)
        addToMap("videoDuration", attributes.videoDuration)
        addToMap("category", attributes.category)
        addToMap("target", attributes.target)
        addToMap("targetID", attributes.targetId)
        addToMap("screen", attributes.screen)
        addToMap("module", attributes.module)
        return map
    }

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean {
        return when (name){
            Analytics.ServicesName.WEB_ENGAGE,
            Analytics.ServicesName.BRANCH,
            Analytics.ServicesName.MIX_PANEL,
            Analytics.ServicesName.FB-> true
            else -> false
        }
    }

    override fun getEventName(): String {
        // When customName is left null, as it is by default, the name is video_started.
        return customName ?: "video_started"
    }
}
