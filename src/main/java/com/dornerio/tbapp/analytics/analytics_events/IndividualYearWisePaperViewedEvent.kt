/*
 * Builds a fresh two-key Bundle on each call, for Firebase only. screen is always the same fixed
 * text, and target is whatever name the caller passed in.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics

/** The year-wise papers of one exam (targetName) were opened. */
class IndividualYearWisePaperViewedEvent(private val targetName: String?) : AnalyticsEvent() {

    override fun getEventName(): String = "individual_year_wise_paper_viewed"

    override fun getBundle(): Bundle = Bundle().apply {
        putString("screen", "Previous Year Papers")
        // A null targetName still stores the "target" key, mapped to null.
        putString("target", targetName)
    }

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean = name == Analytics.ServicesName.FIREBASE
}
