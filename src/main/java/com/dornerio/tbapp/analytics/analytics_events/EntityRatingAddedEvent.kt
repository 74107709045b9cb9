/*
 * Describes an entity_rating_added event sent to WEB_ENGAGE, BRANCH, MIX_PANEL and FB but not to
 * Firebase. Both the properties and the attributes come from buildMap, which fills a map with the
 * rating's module details and screen.
 */
package com.dornerio.tbapp.analytics.analytics_events

import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.RateEventAttributes

class EntityRatingAddedEvent(
    private val attributes: RateEventAttributes
) : AnalyticsEvent() {
    /**
     * The cast is unchecked; generics are erased at runtime, so it returns the HashMap that
     * buildMap produced.
     */
    override fun getPropertiesMap(): HashMap<String?, Any?> {
        return buildMap() as HashMap<String?, Any?>
    }

    override fun getAttributesMap(): HashMap<String?, Any?> {
        return buildMap() as HashMap<String?, Any?>
    }

    override fun buildMap(): HashMap<*, *> {
        // Each call assigns a fresh map before adding entries, so entries from an earlier call do
        // not pile up.
        map = HashMap<String, Any?>()
        addToMap("moduleID", attributes.moduleId)
        addToMap("moduleType", attributes.moduleType)
        addToMap("moduleName", attributes.moduleName)
        addToMap("module", attributes.module)
        addToMap("screen", attributes.screen)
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
        return "entity_rating_added"
    }
}
