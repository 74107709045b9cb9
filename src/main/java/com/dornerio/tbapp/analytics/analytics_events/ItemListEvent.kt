/*
 * Wraps an ItemListHolder as item_list. ItemClickEvent takes the same holder type under
 * item_click. Both payloads are recomputed from fieldsOf(attributes) on every call.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import app.payment.ItemListHolder

/** Item list, with every set attribute, to Firebase (Bundle) and WebEngage (map). */
class ItemListEvent(private val attributes: ItemListHolder) : AnalyticsEvent() {

    override fun getEventName(): String = "item_list"

    override fun getBundle(): Bundle = toBundle(fieldsOf(attributes))

    override fun getMap(): HashMap<String, Any> = fieldsOf(attributes)

    /**
     * Any other service, or null, returns false.
     */
    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean =
        name == Analytics.ServicesName.FIREBASE || name == Analytics.ServicesName.WEB_ENGAGE
}
