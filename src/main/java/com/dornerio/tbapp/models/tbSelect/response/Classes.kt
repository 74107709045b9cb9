package com.dornerio.tbapp.models.tbSelect.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** A class (course) the student is enrolled in, with how far they are through its modules. */
@Keep
data class Classes(
    @SerializedName(value = "id", alternate = ["_id"]) var id: String = "",
    var titles: String = "",
    var isSkillCourse: Boolean = false,
    var startDate: String = "",
    var courseLogo: String = "",
    var totalModules: Int? = null,
    var modulesCompleted: Int = 0,
    var modules: List<Any> = emptyList()
)
