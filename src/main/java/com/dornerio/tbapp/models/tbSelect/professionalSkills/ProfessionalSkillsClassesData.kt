/*
 * The courses of a professional-skills reply, empty when none are sent.
 */
package com.dornerio.tbapp.models.tbSelect.professionalSkills

import androidx.annotation.Keep
import com.dornerio.tbapp.models.coursesCategory.Course

@Keep
class ProfessionalSkillsClassesData(
    var classes: List<Course> = emptyList()
)
