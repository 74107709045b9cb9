/*
 * Builds a select_demo_started event for FIREBASE and BRANCH from one set of demo attributes,
 * exposing the same eight fields two ways: a Bundle filled at construction and a map filled by
 * buildMap. Both use the same keys, so a field added to one output also belongs in the other.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import app.payment.SelectDemoAttributes

class SelectDemoStartedEvent(selectDemoStartedEventAttributes: SelectDemoAttributes) : AnalyticsEvent() {

    /**
     * This initializer runs before the init block below, so it reads the constructor parameter
     * directly rather than the attributes field, which still holds a default SelectDemoAttributes
     * at this point.
     */
    private var params = Bundle().apply {
        putString("entityId", selectDemoStartedEventAttributes.entityId)
        putString("entityName", selectDemoStartedEventAttributes.entityName)
        putString("productID", selectDemoStartedEventAttributes.productId)
        putString("productName", selectDemoStartedEventAttributes.productName)
        putString("screen", selectDemoStartedEventAttributes.screen)
        putString("type", selectDemoStartedEventAttributes.type)
        putString("clickText", selectDemoStartedEventAttributes.clickText)
        putString("target", selectDemoStartedEventAttributes.target)
    }

    private var attributes: SelectDemoAttributes = SelectDemoAttributes()

    /**
     * Replaces the default with the passed attributes; buildMap relies on this step, which has
     * always run by the time any method can be called.
     */
    init {
        attributes = selectDemoStartedEventAttributes
    }

    override fun getEventName() = "select_demo_started"

    override fun getBundle(): Bundle = params

    override fun buildMap(): HashMap<*, *> {
        map = HashMap<String, Any?>()
        addToMap("entityId",attributes.entityId)
        addToMap("entityName",attributes.entityName)
        addToMap("productID",attributes.productId)
        addToMap("productName",attributes.productName)
        addToMap("screen",attributes.screen)
        addToMap("type",attributes.type)
        addToMap("clickText",attributes.clickText)
        addToMap("target",attributes.target)
        return map
    }

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean {
        return ((name == Analytics.ServicesName.FIREBASE) || (name == Analytics.ServicesName.BRANCH) )
    }

}
