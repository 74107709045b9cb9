/*
 * Holds recommended tests typed by the test-series section model, plus a current-time string and
 * untyped data.
 */
package com.dornerio.tbapp.models.exam.examScreen

import androidx.annotation.Keep

@Keep
class RecommendedTestExamScreen {
    var curTime: String = ""
    var data: Any? = null
    var tests: List<com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest>? = null
}
