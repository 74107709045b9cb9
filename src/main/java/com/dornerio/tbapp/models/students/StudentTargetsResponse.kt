package com.dornerio.tbapp.models.students

import androidx.annotation.Keep
import com.dornerio.tbapp.models.common.Target

@Keep
data class StudentTargetsResponse(
    var studentTargetsData: StudentTargetsData = StudentTargetsData()
) {
    data class StudentTargetsData(
        var targets: List<Target> = emptyList()
    )
}
