package com.dornerio.tbapp.models.stateHandling.course.response

import androidx.annotation.Keep

@Keep
data class MiniAnalysis(
    var rank: Int = 0,
    var totalStudents: Int = 0,
    var correct: String = "",
    var incorrect: String = "",
    var skipped: String = "",
    var partial: String = "",
    var accuracy: Int = 0,
    var speed: String = ""
)
