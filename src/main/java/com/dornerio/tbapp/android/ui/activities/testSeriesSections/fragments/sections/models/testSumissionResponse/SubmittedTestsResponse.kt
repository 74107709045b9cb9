package com.dornerio.tbapp.android.ui.activities.testSeriesSections.fragments.sections.models.testSumissionResponse

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.testSumissionResponse.SubmittedTest

/**
 * The student's submissions among the asked test ids. The three maps are not sent by the server:
 * the repository builds them from testSubmissions for lookups by test id.
 */
@Keep
data class SubmittedTestsResponse(
    @SerializedName("data") var testSubmissions: TestSubmissions = TestSubmissions(),
    var curTime: String = "",
    @Transient var submittedTestsHashMap: HashMap<String, SubmittedTest>? = null,
    @Transient var registeredTestHashMap: HashMap<String, Boolean>? = null,
    @Transient var resumableTestHashMap: HashMap<String, Boolean>? = null
) {
    @Keep
    data class TestSubmissions(
        var submittedTests: List<SubmittedTest> = emptyList(),
        var registeredTests: List<String>? = null,
        var resumableTests: List<String>? = null
    )
}
