package com.dornerio.tbapp.models.ui

import androidx.annotation.Keep
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.testSumissionResponse.SubmittedTest

@Keep
data class Test(
    var details: Details = Details()
) {
    data class Details(
        var submittedTest: SubmittedTest = SubmittedTest()
    )
}
