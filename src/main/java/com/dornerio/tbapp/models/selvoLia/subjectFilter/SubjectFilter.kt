package com.dornerio.tbapp.models.selvoLia.subjectFilter

import androidx.annotation.Keep

@Keep
data class SubjectFilter(
    var name: String = "",
    var courseId: String = "",
    var position: Int = 0,
    var isSelected: Boolean = false
)
