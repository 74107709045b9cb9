package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep

@Keep
data class CourseDetailPointerItem(
    var title: String = "",
    var image: String = ""
)
