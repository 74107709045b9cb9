/*
 * Reports an EMI availability check to WebEngage only, with no Bundle of its own. On every call,
 * getStringMap builds a new map of five product and screen values from the attributes held in the
 * constructor property.
 */
package com.dornerio.tbapp.analytics.analytics_events

import app.payment.EmiAvailabilityAttributes
import com.dornerio.tbapp.analytics.Analytics.ServicesName

class EmiAvailabilityCheckedEvent(private val attributes: EmiAvailabilityAttributes) :
    AnalyticsEvent() {
    override fun getEventName(): String {
        return "emi_availability_checked"
    }

    override fun getStringMap(): HashMap<String, Any> {
        map = HashMap()
        putValue("productName", attributes.getProductName())
        putValue("productID", attributes.getProductID())
        putValue("screen", attributes.getScreen())
        putValue("couponApplied", attributes.getCouponApplied())
        putValue("productType", attributes.getProductType())
        return map as HashMap<String, Any>
    }

    /**
     * Every other service, including a null name, gets false.
     */
    override fun isEnabledFor(name: ServicesName?): Boolean {
        return name == ServicesName.WEB_ENGAGE
    }

    companion object
}
