package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep

/** The doubts row of a course page: the course and the curriculum a call-back request names. */
@Keep
data class Doubt(
    var curriculum: Curriculum? = null,
    var courseId: String = "",
    var courseName: String = ""
)
