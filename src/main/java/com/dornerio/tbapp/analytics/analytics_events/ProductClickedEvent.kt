/*
 * Reports a product click as product_clicked. Firebase always receives it as a Bundle built once
 * at construction. WEB_ENGAGE, BRANCH, MIX_PANEL, FB and INTERCOM receive it only while
 * includeOtherServices is true, which is the default. getPropertiesMap, getParamsMap and
 * getEventMap each call buildEventMap afresh, so all three return maps with equal contents.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.CourseClickEventBuilder
import com.dornerio.tbapp.analytics.Analytics

class ProductClickedEvent(
        productClickedEventAttributes: CourseClickEventBuilder,
        private val includeOtherServices: Boolean = true) : AnalyticsEvent() {

    private var attributes: CourseClickEventBuilder = CourseClickEventBuilder()
    private var bundle: Bundle = Bundle()

    init {
        this.attributes = productClickedEventAttributes

        this.bundle = Bundle().apply {
            putString("screen", productClickedEventAttributes.screen)
            putString("productID", productClickedEventAttributes.productID)
            putString("productName", productClickedEventAttributes.productName)
            // position is stored with putInt, so it must be read with getInt; every other field is
            // a string.
            putInt("position", productClickedEventAttributes.position)
            putString("productType", productClickedEventAttributes.productType)
            putString("category", productClickedEventAttributes.category)
            putString("clickText", productClickedEventAttributes.clickText)
            putString("entityID", productClickedEventAttributes.entityID)
            putString("entityName", productClickedEventAttributes.entityName)
        }

    }

    override fun getBundle(): Bundle {
        return bundle
    }

    override fun getEventName(): String {
        return "product_clicked"
    }

    override fun getPropertiesMap(): HashMap<String, Any> {
        return buildEventMap() as HashMap<String, Any>
    }

    override fun getParamsMap(): HashMap<String, Any> {
        return buildEventMap() as HashMap<String, Any>
    }

    override fun getEventMap(): HashMap<String, Any> {
        return buildEventMap() as HashMap<String, Any>
    }

    /**
     * The map renames several Bundle fields: productType becomes productCategory, category becomes
     * list and position becomes productPosition. It also adds productCost and productValue, which
     * the Bundle lacks, and drops clickText, entityID and entityName.
     */
    override fun buildEventMap(): HashMap<*, *>? {
        // A fresh HashMap per call means each getter returns its own map instance rather than one
        // shared object.
        map = HashMap<String, Any>()

        addToMap("productName", attributes.productName)
        addToMap("productID", attributes.productID)
        addToMap("productCategory", attributes.productType)
        addToMap("list", attributes.category)
        addToMap("productPosition", attributes.position)
        addToMap("productCost", attributes.productCost)
        addToMap("screen", attributes.screen)
        addToMap("productValue", attributes.productValue)


        return map

    }

    /**
     * For example, with includeOtherServices false only FIREBASE returns true. A null or unlisted
     * service returns false whatever the flag.
     */
    override fun isServiceEnabled(servicesName: Analytics.ServicesName?): Boolean {

        when (servicesName) {
            Analytics.ServicesName.FIREBASE -> return true
            Analytics.ServicesName.WEB_ENGAGE -> return includeOtherServices
            Analytics.ServicesName.BRANCH -> return includeOtherServices
            Analytics.ServicesName.MIX_PANEL -> return includeOtherServices
            Analytics.ServicesName.FB -> return includeOtherServices
            Analytics.ServicesName.INTERCOM -> return includeOtherServices
            else -> return false

        }
    }

}
