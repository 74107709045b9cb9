/*
 * Records a target search as a Firebase-only target_searched event whose Bundle holds the searched
 * term, the screen and an int success flag, all taken from the attributes at construction.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import app.payment.TargetSearchedAttributes

class TargetSearchedEvent(attribute: TargetSearchedAttributes) : AnalyticsEvent() {

    override fun getEventName(): String = "target_searched"

    private var params = Bundle().apply {
        attribute.run {
            putString("searchedTerm", searchedTerm)
            putString("screen", screen)
            putInt("isSuccess", isSuccess)
        }
    }

    override fun getBundle(): Bundle = params

    override fun isEnabledFor(name: Analytics.ServicesName?) =  name == Analytics.ServicesName.FIREBASE
}
