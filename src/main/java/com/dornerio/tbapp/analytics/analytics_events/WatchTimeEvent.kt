/*
 * Builds the "select_page_long_duration_visit" event for WebEngage only, so it defines no Bundle.
 * The constructor stores the attributes. Each getAttributeMap call goes through buildAttributeMap,
 * which resets attrMap and adds the product ID, product name and time duration.
 */
package com.dornerio.tbapp.analytics.analytics_events

import app.payment.WatchTimeAttributes
import com.dornerio.tbapp.analytics.Analytics

class WatchTimeEvent(selectPageLongDurationVisitEventAttributes: WatchTimeAttributes) :
    AnalyticsEvent() {
    /**
     * The event is sent under this name, not under one taken from the class name.
     */
    override fun getEventName() = "select_page_long_duration_visit"
    private var attributes = WatchTimeAttributes()

    init {
        attributes = selectPageLongDurationVisitEventAttributes
    }

    override fun getAttributeMap(): HashMap<String, Any> = buildAttributeMap() as HashMap<String, Any>

    override fun buildAttributeMap(): HashMap<*, *> {
        attrMap = HashMap()
        putAttribute("productID", attributes.productId)
        putAttribute("productName", attributes.productName)
        // timeDuration is put as it stands, with no unit conversion here.
        putAttribute("timeDuration", attributes.timeDuration)
        return attrMap
    }

    override fun supportsService(name: Analytics.ServicesName?) = when (name) {
        Analytics.ServicesName.WEB_ENGAGE -> true
        else -> false
    }
}
