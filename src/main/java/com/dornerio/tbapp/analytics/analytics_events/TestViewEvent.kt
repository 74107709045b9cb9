/*
 * Collects a test's view details into one map at construction and sends it as test_view. The
 * secondary constructor reads them off a TestSeriesSectionTest, joining its exam titles into one
 * string.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest

/** A test's card or page was viewed: which test, when it runs, whether live or free, and from where. */
class TestViewEvent(
    title: String,
    id: String,
    specificExams: Any?,
    startDate: String,
    endDate: String,
    isLive: Boolean,
    isFree: Boolean,
    from: String = "",
    label: String = ""
) : AnalyticsEvent() {

    /**
     * Exam titles are comma-joined with null titles as empty strings, so titles A and null give
     * "A,".
     */
    constructor(test: TestSeriesSectionTest, from: String, label: String = "") : this(
        test.title, test.id, test.specificExams.joinToString(",") { it.title ?: "" }, test.startTime, test.endTime,
        test.isLive, test.isFree, from, label
    )

    /**
     * specificExams is typed Any?, so it is reported through toString, with null as "".
     */
    private val attributes = hashMapOf<String, Any>(
        "testName" to title, "testID" to id, "exams" to (specificExams?.toString() ?: ""),
        "startDate" to startDate, "endDate" to endDate, "isLive" to isLive, "isFree" to isFree,
        "screen" to from, "label" to label
    )

    override fun getEventName(): String = "test_view"

    override fun getBundle(): Bundle = toBundle(attributes)

    /**
     * Returns the stored map itself, also read by getBundle.
     */
    override fun getMap(): HashMap<String, Any> = attributes

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean =
        name == Analytics.ServicesName.FIREBASE || name == Analytics.ServicesName.WEB_ENGAGE
}
