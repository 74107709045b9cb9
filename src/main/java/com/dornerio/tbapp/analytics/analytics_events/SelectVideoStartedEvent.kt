/*
 * Reports that a video was selected, using SelectVideoStartedEventAttributes and an optional
 * custom name. The same eight attributes go into a bundle, built once in init, and into a map that
 * getRawMap rebuilds on each call; both use identical keys. A custom name both renames the event
 * and turns on WEB_ENGAGE support, which is otherwise off.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle

import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.SelectVideoStartedEventAttributes

class SelectVideoStartedEvent(
    private val attributes: SelectVideoStartedEventAttributes,
    private val customEventName: String?
) : AnalyticsEvent() {

    private var bundle: Bundle = Bundle()

    init {
        val mBundle = Bundle()
        mBundle.run {
            putString("entityID", attributes.entityID)
            // The key is productID while the attribute is productId; the map uses the same key, so
            // bundle and map agree.
            putString("productID", attributes.productId)
            putString("screen", attributes.screen)
            putString("clickText", attributes.clickText)
            putString("productName", attributes.productName)
            putString("target", attributes.target)
            putString("entityName", attributes.entityName)
            putString("type", attributes.type)
        }
        bundle = mBundle
    }

    override fun getBundle(): Bundle {
        return bundle
    }

    override fun getEventName(): String {
        // For example, a null customEventName gives select_video_started, while any non-null name
        // is returned exactly as passed.
        return if (customEventName != null) {
            customEventName
        } else {
            "select_video_started"
        }
    }

    override fun getRawMap(): HashMap<*, *> {
        map = HashMap()
        addToMap("entityID", attributes.entityID)
        addToMap("productID", attributes.productId)
        addToMap("screen", attributes.screen)
        addToMap("clickText", attributes.clickText)
        addToMap("productName", attributes.productName)
        addToMap("target", attributes.target)
        addToMap("entityName", attributes.entityName)
        addToMap("type", attributes.type)
        return map
    }

    override fun isSupportedBy(services: Analytics.ServicesName?): Boolean {
        return when (services) {
            Analytics.ServicesName.FIREBASE -> {
                true
            }
            Analytics.ServicesName.WEB_ENGAGE -> {
                // WEB_ENGAGE is supported only when a custom name was given, while FIREBASE is
                // supported in every case.
                customEventName != null
            }
            else -> {
                false
            }
        }
    }

    override fun toMap(): HashMap<String?, Any?> {
        return rawMap as HashMap<String?, Any?>
    }

    companion object
}
