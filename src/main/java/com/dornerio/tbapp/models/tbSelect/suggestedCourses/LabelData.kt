package com.dornerio.tbapp.models.tbSelect.suggestedCourses

import androidx.annotation.Keep

@Keep
class LabelData {
    var condition: String = ""
    /** The label text a course page shows for the course. */
    var label: String? = null
    var background: Int = 0
}
