/*
 * Reports the previous-year papers screen being opened, with one fixed screen entry and no caller
 * data.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics

/** The previous-year papers home was opened. */
class PreviousYearPaperViewedEvent : AnalyticsEvent() {

    override fun getEventName(): String = "previous_year_paper_viewed"

    override fun getBundle(): Bundle = Bundle().apply { putString("screen", "Previous Year Papers") }

    /**
     * Firebase alone; every other name, and null, returns false.
     */
    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean = name == Analytics.ServicesName.FIREBASE
}
