/*
 * Builds an event that only the Branch service accepts. It builds no bundle of its own. The event
 * name is the name of a Branch standard event constant, and the attributes passed in stay
 * reachable through the property and getAttributes.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle

import com.dornerio.tbapp.analytics.Analytics
import app.payment.InitiatePurchaseEventAttributes

import io.branch.referral.util.BRANCH_STANDARD_EVENT

class InitiatePurchaseEvent(initiatePurchaseEventAttributes: InitiatePurchaseEventAttributes) :
    AnalyticsEvent() {

    var initiatePurchaseAttributes = InitiatePurchaseEventAttributes()
        private set

    fun getAttributes(): InitiatePurchaseEventAttributes = initiatePurchaseAttributes

    init {
        ArrayList<Any>()
        initiatePurchaseAttributes = initiatePurchaseEventAttributes
        // The created item is not used further
        initiatePurchaseEventAttributes.createItem()

    }

    override fun getEventName(): String {
        // name gives the enum constant's identifier, here "INITIATE_PURCHASE".
        return BRANCH_STANDARD_EVENT.INITIATE_PURCHASE.name
    }

    override fun getBundleForFB(): Bundle {
        // This adds nothing and returns whatever the parent class builds.
        return super.getBundleForFB()
    }

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean {
        // Branch only; Firebase, WebEngage and null give false.
        return name == Analytics.ServicesName.BRANCH
    }

}
