/*
 * Builds the "coupon_used" analytics event from CouponAppliedAttributes in two payload shapes. The
 * constructor stores the attributes and fills a Bundle once. buildAttributeMap makes a fresh
 * attribute map on every call. supportsService accepts only the Firebase and WebEngage services.
 * The two payloads differ in keys and fields: the Bundle has an Int "isSuccess", "value" and
 * "label", while the map has a Boolean "isSuccess", "finalAmount", "productID", "client" and
 * "productCost".
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.CouponAppliedAttributes
import com.dornerio.tbapp.analytics.Analytics

class CouponAppliedEvent(couponUsedEventAttribute: CouponAppliedAttributes) : AnalyticsEvent() {
    private var attributes = CouponAppliedAttributes()
    override fun getEventName() = "coupon_used"
    private var bundle: Bundle? = Bundle()
    override fun getBundle() = bundle

    init {
        attributes = couponUsedEventAttribute
        bundle = Bundle().apply {
            // isSuccess goes into the Bundle as an Int; buildAttributeMap turns it into a Boolean
            // for the map.
            putInt("isSuccess", attributes.isSuccess)
            putString("currency", attributes.currency)
            putDouble("value", attributes.value)
            putDouble("discountValue", attributes.discountValue)
            putString("coupon", attributes.couponCode)
            putString("productName", attributes.productName)
            putString("screen", attributes.screen)
            // Both payloads pass productType through ProductTypeMapper, so they report the same
            // mapped string.
            putString("productType", ProductTypeMapper.mapProductType(attributes.productType))
            putString("label", attributes.label)
        }
    }

    /**
     * Delegates to buildAttributeMap, so each call resets attrMap and refills it instead of adding
     * to the previous map.
     */
    override fun getAttributeMap(): HashMap<String, Any> = buildAttributeMap() as HashMap<String, Any>

    override fun buildAttributeMap(): HashMap<*, *> {
        attrMap = HashMap()
        // Only 1 counts as success: 1 gives true, while 0 or any other number gives false.
        putAttribute("isSuccess", attributes.isSuccess == 1)
        putAttribute("finalAmount", attributes.finalAmount)
        putAttribute("discountValue", attributes.discountValue)
        putAttribute("couponCode", attributes.couponCode)
        putAttribute("productID", attributes.productId)
        putAttribute("productName", attributes.productName)
        putAttribute("client", attributes.client)
        putAttribute("screen", attributes.screen)
        putAttribute("productType", ProductTypeMapper.mapProductType(attributes.productType))
        putAttribute("productCost", attributes.productCost)
        putAttribute("currency", attributes.currency)
        return attrMap
    }

    override fun supportsService(name: Analytics.ServicesName?) = when (name) {
        Analytics.ServicesName.FIREBASE -> true
        Analytics.ServicesName.WEB_ENGAGE -> true
        else -> false
    }
}
