package com.dornerio.tbapp.models.scholarshipTest

import androidx.annotation.Keep

@Keep
data class ScholarshipTest(
    var data: Data = Data()
) {
    // TODO method applyCurTimeToTests()

    // TODO method removeCurrentTest()
}
