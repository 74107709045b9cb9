package com.dornerio.tbapp.models.students

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dornerio.tbapp.models.common.Target

@Keep
data class StudentTargetsResponse(
    @SerializedName(value = "data", alternate = ["studentTargetsData"])
    var studentTargetsData: StudentTargetsData = StudentTargetsData()
) {
    /** The rows a screen lists: the targets, filled from [studentTargetsData] by the caller. */
    @Transient
    var items: MutableList<Any> = mutableListOf()

    data class StudentTargetsData(
        var targets: List<Target> = emptyList()
    )
}
