package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.models.passes.PassesEventAttributes

/** The pass sheet or page was opened: where from, on offer or not, and whether the student's pass is active or expired. */
class PassOpenedEvent(private val isPassPage: Boolean, private val attributes: PassesEventAttributes) : AnalyticsEvent() {

    override fun getEventName(): String = if (isPassPage) "pass_page_opened" else "pass_sheet_opened"

    override fun getBundle(): Bundle = Bundle().apply {
        putString("module", attributes.module)
        putString("clickText", attributes.clickText)
        putBoolean("onOffer", attributes.onOffer)
        putString("productCategory", attributes.productCategory)
        putBoolean("hasExpiredPass", attributes.hasExpiredValneTro)
        putBoolean("hasActivePass", attributes.hasActiveValneTro)
    }

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean =
        name == Analytics.ServicesName.FIREBASE || name == Analytics.ServicesName.WEB_ENGAGE
}
