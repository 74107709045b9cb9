/*
 * Adapts a TestViewModel under tb_pass_purchase, turning it into a Bundle and a map with fieldsOf
 * on each call.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import app.payment.TestViewModel

/** Pass purchase, with every set attribute, to Firebase (Bundle) and WebEngage (map). */
class TbPassPurchaseEvent(private val attributes: TestViewModel) : AnalyticsEvent() {

    override fun getEventName(): String = "tb_pass_purchase"

    override fun getBundle(): Bundle = toBundle(fieldsOf(attributes))

    override fun getMap(): HashMap<String, Any> = fieldsOf(attributes)

    /**
     * Any other service, or null, returns false here.
     */
    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean =
        name == Analytics.ServicesName.FIREBASE || name == Analytics.ServicesName.WEB_ENGAGE
}
