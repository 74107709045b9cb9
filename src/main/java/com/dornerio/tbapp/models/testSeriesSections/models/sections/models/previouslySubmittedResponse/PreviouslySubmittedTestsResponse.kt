/*
 * Reads the reply's "data" into a holder whose list may be null. Each entry pairs test details,
 * read from "details", with a nullable attempt summary.
 */
package com.dornerio.tbapp.models.testSeriesSections.models.sections.models.previouslySubmittedResponse

import androidx.annotation.Keep
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.testSumissionResponse.SubmittedTest
import com.google.gson.annotations.SerializedName

/** A section's attempted tests: each one's details with the summary of the user's attempt. */
@Keep
class PreviouslySubmittedTestsResponse {
    @SerializedName("data")
    var previouslySubmittedTests: PreviouslySubmittedTests = PreviouslySubmittedTests()

    class PreviouslySubmittedTests {
        var submittedTests: List<PreviouslySubmittedTest>? = null
    }

    class PreviouslySubmittedTest {
        /**
         * Because it is lateinit, reading it throws UninitializedPropertyAccessException if the
         * entry arrived without details.
         */
        @SerializedName("details")
        lateinit var testSeriesSectionTest: TestSeriesSectionTest
        var summary: SubmittedTest? = null
    }
}
