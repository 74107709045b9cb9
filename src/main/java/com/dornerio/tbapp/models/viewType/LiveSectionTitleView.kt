package com.dornerio.tbapp.models.viewType

import androidx.annotation.Keep

@Keep
data class LiveSectionTitleView(
    var titleRes: String = "",
    var isSkillCourse: Boolean = false
)
