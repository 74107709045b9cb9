package com.dornerio.tbapp.models.tbSelect.suggestedCourses

import androidx.annotation.Keep

@Keep
class LabelData {
    var condition: String = ""
    var background: Int = 0
}
