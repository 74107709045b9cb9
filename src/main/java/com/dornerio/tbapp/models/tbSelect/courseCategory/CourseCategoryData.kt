package com.dornerio.tbapp.models.tbSelect.courseCategory

import androidx.annotation.Keep

@Keep
data class CourseCategoryData(
    var tsgId: String = "",
    var tsgTitle: String = "",
    var logo: String = "",
    var isSkillCourse: Boolean = false,
    /** How many courses the category holds. */
    var count: Int? = null
)
