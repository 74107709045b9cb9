package com.dornerio.tbapp.android.ui.activities.testSeriesSections.fragments.sections.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest

/** One page of a section's tests; curTime is the server's clock, used to mark tests live or expired. */
@Keep
data class TestSeriesSectionTestsResponse(
    @SerializedName("data") var testSeriesSectionTests: TestSeriesSectionTests = TestSeriesSectionTests(),
    var curTime: String = ""
) {
    @Keep
    data class TestSeriesSectionTests(var tests: ArrayList<TestSeriesSectionTest> = ArrayList())
}
