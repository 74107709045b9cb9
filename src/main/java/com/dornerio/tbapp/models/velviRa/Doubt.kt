package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep

@Keep
data class Doubt(
    var courseId: String = "",
    var courseName: String = "",
    var curriculum: String = ""
)
