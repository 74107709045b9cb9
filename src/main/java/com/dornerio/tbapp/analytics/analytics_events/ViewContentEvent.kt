/*
 * Wraps ProductViewAttributes as a Branch-only event whose name comes from Branch's standard
 * VIEW_ITEM event. The constructor argument replaces the default attributes in init and is exposed
 * through getAttributes. The Firebase bundle comes from the base class unchanged.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle

import app.payment.ProductViewAttributes
import com.dornerio.tbapp.analytics.Analytics
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.BRANCH_STANDARD_EVENT

class ViewContentEvent(viewContentEventAttributes: ProductViewAttributes) : AnalyticsEvent() {

    private var attributes = ProductViewAttributes()

    override fun getFirebaseBundle(): Bundle {
        return super.getFirebaseBundle()
    }

    override fun getEventName(): String {
        // Uses the enum constant's name, so the event name is the text VIEW_ITEM.
        return BRANCH_STANDARD_EVENT.VIEW_ITEM.name
    }

    override fun isServiceEnabled(servicesName: Analytics.ServicesName?): Boolean {
        // Null or any service other than Branch returns false.
        return servicesName == Analytics.ServicesName.BRANCH
    }

    fun getAttributes(): ProductViewAttributes {
        return attributes
    }
    init {
        val items: MutableList<BranchUniversalObject> =
            ArrayList<BranchUniversalObject>()
        attributes = viewContentEventAttributes
        val bundle = viewContentEventAttributes.toBundle()
    }
}
