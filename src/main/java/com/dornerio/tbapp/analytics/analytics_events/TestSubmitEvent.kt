/*
 * Builds its attribute map once from testAttributes of the Test plus submit details, then sends it
 * as test_submitted.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.models.misc.Test

/** A test was submitted, by the student ("Manual") or when time ran out ("Auto"). */
class TestSubmitEvent(
    test: Test, submitType: String, language: String?, from: String?, source: String?,
    isPdfAvailable: Boolean, pdfType: String, isFromPyp: Boolean
) : AnalyticsEvent() {
    /**
     * Adds seven keys to the thirteen shared test fields, none overlapping them; unlike the start
     * event there is no label or isFirstStart, and from is reported under screen.
     */
    private val attributes = TestStartEvent.testAttributes(test) + hashMapOf<String, Any>(
        "submitType" to submitType, "language" to (language ?: ""), "screen" to (from ?: ""),
        "source" to (source ?: ""), "isPdfAvailable" to isPdfAvailable, "pdfType" to pdfType, "isFromPyp" to isFromPyp
    )

    override fun getEventName(): String = "test_submitted"

    override fun getBundle(): Bundle = toBundle(attributes)

    /**
     * A fresh HashMap each call, since attributes is a read-only Map.
     */
    override fun getMap(): HashMap<String, Any> = HashMap(attributes)

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean =
        name == Analytics.ServicesName.FIREBASE || name == Analytics.ServicesName.WEB_ENGAGE
}
