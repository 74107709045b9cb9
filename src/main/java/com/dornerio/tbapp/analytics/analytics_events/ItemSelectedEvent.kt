package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.AnalyticsEventBuilder2

/** A tap on an item of a list: the screen it sits on and the item's label. */
class ItemSelectedEvent(private val attributes: AnalyticsEventBuilder2) : AnalyticsEvent() {
    override fun getEventName(): String = "item_selected"

    override fun getBundle(): Bundle = Bundle().apply {
        putString("screen", attributes.screen)
        putString("selected_item", attributes.selectedItem)
    }
}
