/*
 * Reports a content issue as the issue_reported event. It always goes to Firebase, and to
 * WebEngage only when the caller passes webEngageEnabled as true. The Bundle and the attribute map
 * carry the same eight fields, and only the Bundle may add clickText. Both are rebuilt from the
 * stored attributes on each call, and getEventMap routes through buildAttributeMap rather than
 * buildEventMap.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.EntityIssueReportedEventAttributes

class IssueReportedEvent(
    private val attributes: EntityIssueReportedEventAttributes,
    private val webEngageEnabled: Boolean = false
) : AnalyticsEvent() {

    /**
     * A new map on every call means the result reflects the attributes as they are at that moment,
     * with nothing left from earlier calls.
     */
    override fun buildAttributeMap(): HashMap<String, Any> {
        map = hashMapOf<String, Any>()
        addToMap("entityID", attributes.entityID)
        addToMap("entityName", attributes.entityName)
        addToMap("category", attributes.category)
        addToMap("label", attributes.label)
        addToMap("screen", attributes.screen)
        addToMap("productType", attributes.productType)
        addToMap("type", attributes.type)
        addToMap("target", attributes.target)
        return map as HashMap<String, Any>
    }

    override fun getBundle(): Bundle {
        return Bundle().apply {
            putString("entityID", attributes.entityID)
            putString("entityName", attributes.entityName)
            putString("category", attributes.category)
            putString("label", attributes.label)
            putString("screen", attributes.screen)
            putString("productType", attributes.productType)
            putString("type", attributes.type)
            putString("target", attributes.target)
            // clickText is added only when it is not the empty string, so an empty value leaves
            // the key absent rather than present and blank.
            if (attributes.clickText != "") {
                putString("clickText", attributes.clickText)
            }
        }
    }

    override fun getEventMap(): HashMap<String, Any> {
        return buildAttributeMap()
    }

    override fun buildEventMap(): HashMap<*, *> {
        return super.buildEventMap() as HashMap<*, *>
    }

    override fun isServiceEnabled(servicesName: Analytics.ServicesName?): Boolean {
        when (servicesName) {
            Analytics.ServicesName.FIREBASE -> return true
            // webEngageEnabled defaults to false, so WebEngage sees this event only when the
            // constructor was given true.
            Analytics.ServicesName.WEB_ENGAGE -> return webEngageEnabled
            else -> return false
        }
    }

    override fun getEventName(): String {
        return "issue_reported"
    }
}
