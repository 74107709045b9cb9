/*
 * An untyped list of professional-skills rows, empty by default.
 */
package com.dornerio.tbapp.models.tbSelect.professionalSkills

import androidx.annotation.Keep

@Keep
data class TBSelectProfessionalSkillsData(
    var data: List<Any> = emptyList()
)
