package com.dornerio.tbapp.models.testSeriesSections.models.sections.models.testSumissionResponse

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class SubmittedTest {
    @SerializedName(value = "id", alternate = ["_id"])
    var id: String = ""
    var markScored: Double = 0.0
    var rank: Int = 0
    var totalStudents: Int = 0
    var attemptedOn: String? = null
}
