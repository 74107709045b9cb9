/*
 * Adds test state to search results: registered tests and quizzes, submitted tests, resumable test
 * strings and a canUnlockPyp flag.
 */
package com.dornerio.tbapp.models.search

import androidx.annotation.Keep
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.testSumissionResponse.SubmittedTest

@Keep
data class TestSearchExtraDetails(
    var registeredData: RegisteredData = RegisteredData(),
    var submissions: List<SubmittedTest> = emptyList(),
    var resumableTests: List<String> = emptyList(),
    var canUnlockPyp: Boolean = false
) {
    /**
     * Tests and quizzes are registered in separate lists, and both are empty by default.
     */
    data class RegisteredData(
        var registeredTests: List<String> = emptyList(),
        var registeredQuizzes: List<String> = emptyList()
    )
}
