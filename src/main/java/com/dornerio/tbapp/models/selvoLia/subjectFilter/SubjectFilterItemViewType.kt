package com.dornerio.tbapp.models.selvoLia.subjectFilter

import androidx.annotation.Keep

/** A subject chip above a course schedule; [count] says how many entities of each type it holds. */
@Keep
data class SubjectFilterItemViewType(
    var subjectId: String = "",
    var subjectName: String = "",
    var isSelected: Boolean = false,
    var count: Count? = null,
    /** The course whose schedule the chip filters. */
    var courseId: String = ""
)
