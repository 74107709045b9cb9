package com.dornerio.tbapp.models.students

import androidx.annotation.Keep

@Keep
data class StudentTargetsResponse(
    var studentTargetsData: StudentTargetsData = StudentTargetsData()
) {
    data class StudentTargetsData(
        var targets: List<Any> = emptyList()
    )
}
