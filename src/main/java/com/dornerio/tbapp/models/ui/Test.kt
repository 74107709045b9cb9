package com.dornerio.tbapp.models.ui

import androidx.annotation.Keep
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.testSumissionResponse.SubmittedTest

/** One attempted test: the test itself and the summary of the user's attempt. */
@Keep
data class Test(
    var details: TestSeriesSectionTest? = null,
    var summary: SubmittedTest? = null
)
