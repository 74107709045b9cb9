/*
 * Professional-skills reply whose courses Gson reads from either a "data" or a "dataSkills" key.
 */
package com.dornerio.tbapp.models.tbSelect.professionalSkills

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class ProfessionalSkillsResponse(
    @SerializedName(value = "data", alternate = ["dataSkills"])
    var dataSkills: ProfessionalSkillsClassesData? = null
)
