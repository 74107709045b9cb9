/*
 * Builds the select_test_started Firebase event and keeps its source attributes readable through
 * the attributes property. The init block sets the name, stores the constructor's attributes, then
 * copies eight strings from them into the Bundle.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.SelectTestStartedAttributes
import com.dornerio.tbapp.analytics.Analytics.ServicesName

class SelectTestStartedEvent(selectTestStartedAttributes:SelectTestStartedAttributes): AnalyticsEvent() {

    private val eventName: String
    override fun getEventName() = eventName
    private var bundle: Bundle = Bundle()
    override fun getBundle() = bundle

    /**
     * Starts as a default instance that init replaces with the constructor argument; the private
     * setter stops outside code from swapping it.
     */
    var attributes= SelectTestStartedAttributes()
        private set

    init {
        eventName = "select_test_started"
        // Must come before the reads below, which go through the property and would otherwise see
        // the default instance.
        attributes = selectTestStartedAttributes
        val bundle = Bundle()
        bundle.putString("entityID", attributes.getEntityID())
        bundle.putString("productID", attributes.getProductID())
        bundle.putString("type", attributes.getType())
        bundle.putString("screen", attributes.getScreen())
        bundle.putString("clickText", attributes.getClickText())
        bundle.putString("productName", attributes.getProductName())
        bundle.putString("target", attributes.getTarget())
        bundle.putString("entityName", attributes.getEntityName())
        this.bundle = bundle
    }
    override fun isEnabledFor(name: ServicesName?): Boolean {
      return name == ServicesName.FIREBASE
    }

    companion object{
    }
}
