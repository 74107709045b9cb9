package com.dornerio.tbapp.models.scholarshipTest.survey

import androidx.annotation.Keep

@Keep
data class ScholarshipSurvey(
    var data: Data = Data()
) {
    data class Data(
        var forms: List<Any> = emptyList()
    )
}
