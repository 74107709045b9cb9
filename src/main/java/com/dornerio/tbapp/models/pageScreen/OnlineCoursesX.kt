package com.dornerio.tbapp.models.pageScreen

import androidx.annotation.Keep

@Keep
data class OnlineCoursesX(
    var courseCount: Int = 0,
    var examCount: Int = 0,
    var mainContents: String = "",
    var subContent: String = "",
    var logo: String = ""
)
