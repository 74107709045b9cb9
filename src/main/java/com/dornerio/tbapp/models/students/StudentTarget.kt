package com.dornerio.tbapp.models.students

import androidx.annotation.Keep

/** One exam the student follows, as home and the exam lists show it. */
@Keep
class StudentTarget(
    var id: String = "",
    var title: String = "",
    var logo: String = "",
    var isEnrolled: Boolean = false
)
