/*
 * Builds a notes-read event named "select_notes_read" unless a non-null override name is given.
 * The Bundle is filled once in init, and buildAttributeMap rebuilds attrMap with the same eight
 * fields under the same keys. Firebase always accepts the event. WebEngage accepts it only when an
 * override name was given, so an instance with the default name reaches Firebase alone.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.SelectNotesReadEventAttributes

class SelectNotesReadEvent(
    private val attributes: SelectNotesReadEventAttributes,
    private val eventNameOverride: String?
) : AnalyticsEvent() {
    /**
     * A null override gives "select_notes_read"; any non-null string is used as the name as given.
     */
    override fun getEventName(): String = eventNameOverride ?: "select_notes_read"

    private var bundle: Bundle? = Bundle()
    override fun getBundle() = bundle

    init {
        bundle = Bundle().apply {
            putString("entityID", attributes.entityId)
            putString("productID", attributes.productId)
            putString("type", attributes.type)
            putString("screen", attributes.screen)
            putString("clickText", attributes.clickText)
            putString("productName", attributes.productName)
            putString("target", attributes.target)
            putString("entityName",attributes.entityName)
        }
    }

    /**
     * Goes through buildAttributeMap, so each call resets attrMap before refilling it.
     */
    override fun getAttributeMap(): HashMap<String, Any> = buildAttributeMap() as HashMap<String, Any>

    override fun buildAttributeMap(): HashMap<*, *> {
        attrMap = HashMap()

        putAttribute("entityID", attributes.entityId)
        putAttribute("productID", attributes.productId)
        putAttribute("type", attributes.type)
        putAttribute("screen", attributes.screen)
        putAttribute("clickText", attributes.clickText)
        putAttribute("productName", attributes.productName)
        putAttribute("target", attributes.target)
        putAttribute("entityName", attributes.entityName)
        return attrMap
    }

    override fun supportsService(name: Analytics.ServicesName?) = when (name) {
        Analytics.ServicesName.FIREBASE -> true
        // Ties WebEngage delivery to the override: a null override gives false and any non-null
        // name gives true.
        Analytics.ServicesName.WEB_ENGAGE -> {
            eventNameOverride != null
        }
        else -> false
    }
}
