/*
 * Current progress against the progress required, both whole numbers defaulting to zero.
 */
package com.dornerio.tbapp.models.selvoLia.skillCourses

import androidx.annotation.Keep

@Keep
data class SkillCoursesProgressItem(
    var currentProgress: Int = 0,
    var progressRequired: Int = 0
)
