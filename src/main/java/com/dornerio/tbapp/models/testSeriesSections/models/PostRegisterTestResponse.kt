package com.dornerio.tbapp.models.testSeriesSections.models

import androidx.annotation.Keep
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.Target

/** Posted on the bus after a live test registers; the share dialog reads it. */
@Keep
data class PostRegisterTestResponse(
    var success: Boolean = false,
    var tId: String = "",
    var isQuiz: Boolean = false,
    var name: String = "",
    var target: List<Target>? = null,
    var totalQuestionCount: String = "",
    var totalTime: String = "",
    var totalMarks: String = ""
)
