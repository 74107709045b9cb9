/*
 * One professional-skill tile with image, id and title, all empty by default.
 */
package com.dornerio.tbapp.models.tbSelect.professionalSkills

import androidx.annotation.Keep

@Keep
data class TbSelectProfessionalSkills(
    var img: String = "",
    var _id: String = "",
    var title: String = ""
)
