package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import eventattributes.CourseSelectedAttributes

/** Item click, with every set attribute, to Firebase (Bundle) and WebEngage (map). */
class ItemClickEvent(private val attributes: Any) : AnalyticsEvent() {

    /** A click on a promoted item: the holder lists what was clicked and where. */
    constructor(holder: app.payment.ItemListHolder) : this(holder as Any)

    override fun getEventName(): String = "item_click"

    override fun getBundle(): Bundle = toBundle(fieldsOf(attributes))

    override fun getMap(): HashMap<String, Any> = fieldsOf(attributes)

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean =
        name == Analytics.ServicesName.FIREBASE || name == Analytics.ServicesName.WEB_ENGAGE
}
