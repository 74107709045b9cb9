package com.dornerio.tbapp.models.students

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dornerio.tbapp.models.common.Target

@Keep
data class StudentTargetsResponse(
    @SerializedName(value = "data", alternate = ["studentTargetsData"])
    var studentTargetsData: StudentTargetsData = StudentTargetsData()
) {
    data class StudentTargetsData(
        var targets: List<Target> = emptyList()
    )
}
