/*
 * Builds a seven-key Bundle from an InstalmentPayEvent on each call, and derives the attribute map
 * from that Bundle's keys. supportsService accepts WebEngage only.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.InstalmentPayEvent
import com.dornerio.tbapp.analytics.Analytics

/** "instalment_pay": a tap on the pending-instalment banner (details, pay, close). */
class InstalmentPayAnalyticsEvent(private val event: InstalmentPayEvent) : AnalyticsEvent() {

    override fun getEventName() = "instalment_pay"

    override fun getBundle(): Bundle = Bundle().apply {
        putString("productName", event.productName)
        putString("productID", event.productId)
        putString("screen", event.screen)
        putDouble("pendingAmount", event.pendingAmount)
        putString("paymentAlertType", event.paymentAlertType)
        putString("action", event.action)
        putString("instalmentNumber", event.instalmentNumber)
    }

    /**
     * The map is rebuilt on every call through buildAttributeMap.
     */
    override fun getAttributeMap(): HashMap<String, Any> = buildAttributeMap() as HashMap<String, Any>

    override fun buildAttributeMap(): HashMap<*, *> {
        // Assigning a new HashMap clears out keys left from an earlier call before putAttribute
        // refills it. getBundle builds a new Bundle for the key list and another one for each
        // lookup.
        attrMap = HashMap()
        getBundle().keySet().forEach { putAttribute(it, getBundle().get(it)) }
        return attrMap
    }

    override fun supportsService(name: Analytics.ServicesName?) = name == Analytics.ServicesName.WEB_ENGAGE
}
