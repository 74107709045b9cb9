/*
 * Pairs a title resource id with a skill-course flag, both defaulted.
 */
package com.dornerio.tbapp.models.viewType

import androidx.annotation.Keep

@Keep
data class LiveSectionTitleView(
    var titleRes: Int = 0,
    var isSkillCourse: Boolean = false
)
