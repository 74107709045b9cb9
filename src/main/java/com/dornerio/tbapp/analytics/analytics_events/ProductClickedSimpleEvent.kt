/*
 * Sends a lighter product_clicked event to Firebase and WebEngage, under the same event name as
 * the fuller product click event but with screen, entity, category, product type, click text,
 * element and position fields. The Bundle is fixed at construction. getEventMap builds its map
 * directly from the stored attributes on each call, without going through buildEventMap.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.ProductClickedAttributes
import com.dornerio.tbapp.analytics.Analytics

class ProductClickedSimpleEvent(productClickedAttributes: ProductClickedAttributes) : AnalyticsEvent() {

    private var bundle: Bundle = Bundle()
    private val eventName: String = "product_clicked"

    private var attributes: ProductClickedAttributes = ProductClickedAttributes()

    init {
        attributes = productClickedAttributes

        bundle = Bundle().apply {
            putString("screen", productClickedAttributes.screen)
            putString("entityID", productClickedAttributes.entityID)
            putString("entityName", productClickedAttributes.entityName)
            putString("category", productClickedAttributes.category)
            putString("productType", productClickedAttributes.productType)
            putString("clickText", productClickedAttributes.clickText)
            putString("element", productClickedAttributes.element)
            // position is stored with putInt, so readers must use getInt for it.
            putInt("position", productClickedAttributes.position)
        }
    }

    override fun getBundle(): Bundle {
        return bundle
    }

    override fun getEventName(): String {
        return eventName
    }

    override fun isServiceEnabled(servicesName: Analytics.ServicesName?): Boolean {

        when (servicesName) {
            Analytics.ServicesName.FIREBASE -> return true
            Analytics.ServicesName.WEB_ENGAGE -> return true
            else -> return false
        }
    }

    override fun getEventMap(): HashMap<String, Any> {
        // This map leaves out element, which only the Bundle carries; the remaining keys match the
        // Bundle names.
        map = HashMap<String, Any>()
        addToMap("screen", attributes.screen)
        addToMap("entityID", attributes.entityID)
        addToMap("entityName", attributes.entityName)
        addToMap("category", attributes.category)
        addToMap("productType", attributes.productType)
        addToMap("position", attributes.position)
        addToMap("clickText", attributes.clickText)
        return map as HashMap<String, Any>
    }
}
