package com.dornerio.tbapp.models.tests.miniAnalysis

import androidx.annotation.Keep

@Keep
data class MiniAnalysis(
    var type: String = "",
    var tid: String = "",
    var rank: Int = 0,
    var totalStudents: Int = 0,
    var isLiveModule: Boolean = false,
    var endTime: String = "",
    var analysisAfter: String = "",
    var wrong: String = "",
    var correct: String = "",
    var totalQues: Int = 0,
    var partial: String = "",
    var isScholarship: Boolean = false,
    var skipped: String = "",
    var duration: Int = 0,
    var name: String = "",
    var maxMarks: Int = 0,
    var marks: Int = 0,
    var speed: String = ""
)
