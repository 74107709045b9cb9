package com.dornerio.tbapp.models.practice.models

import androidx.annotation.Keep

@Keep
data class CourseInfo(
    var logo: String = "",
    var text: String = ""
) {
    // TODO method get_id()
}
