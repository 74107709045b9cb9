/*
 * Builds one fixed attribute map at construction from a Test plus start details, then sends it as
 * test_started. testAttributes in the companion supplies the test's own fields and is shared with
 * TestSubmitEvent; the start-only values are added on top.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.models.misc.Test

/** A test was started: which test, in which language, from where, and the product it belongs to. */
class TestStartEvent(
    test: Test, language: String?, previousScreen: String?, isFirstStart: Boolean, source: String?,
    isPdfAvailable: Boolean, pdfType: String, isFromPyp: Boolean, label: String?
) : AnalyticsEvent() {
    /**
     * Map plus map gives a new read-only Map; these eight keys do not overlap the thirteen from
     * testAttributes, so it holds twenty-one entries, with null strings as "".
     */
    private val attributes = testAttributes(test) + hashMapOf<String, Any>(
        "language" to (language ?: ""), "screen" to (previousScreen ?: ""), "isFirstStart" to isFirstStart,
        "source" to (source ?: ""), "isPdfAvailable" to isPdfAvailable, "pdfType" to pdfType,
        "isFromPyp" to isFromPyp, "label" to (label ?: "")
    )

    override fun getEventName(): String = "test_started"

    override fun getBundle(): Bundle = toBundle(attributes)

    /**
     * Copied into a new HashMap because attributes is a read-only Map; a caller's edits do not
     * reach attributes.
     */
    override fun getMap(): HashMap<String, Any> = HashMap(attributes)

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean =
        name == Analytics.ServicesName.FIREBASE || name == Analytics.ServicesName.WEB_ENGAGE

    /**
     * In testAttributes a null liveIs counts as false and a null target list gives ""; titles are
     * comma-joined, so targets titled A and B give "A,B".
     */
    companion object {
        /** The test's own fields both the start and the submit event report. */
        fun testAttributes(test: Test): Map<String, Any> = mapOf(
            "testID" to test.id, "testName" to test.title, "isLive" to (test.liveIs == true), "isFree" to test.isFree,
            "category" to (test.category?.toString() ?: ""), "productCategory" to test.parentProductCategory,
            "courseID" to (test.courseId ?: ""), "courseName" to (test.courseName ?: ""),
            "target" to test.target.orEmpty().joinToString(",") { it.title },
            "targetGroup" to test.targetGroup.orEmpty().joinToString(",") { it.title },
            "superGroup" to test.targetSuperGroup.orEmpty().joinToString(",") { it.title },
            "isScholarship" to test.isScholarship, "isSectional" to test.isSectionalTest
        )
    }
}
