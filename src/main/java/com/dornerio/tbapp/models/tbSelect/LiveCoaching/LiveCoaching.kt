/*
 * One live coaching course card: titles, progress, state, start date, modules and logo, with the
 * id read from id or _id.
 */
package com.dornerio.tbapp.models.tbSelect.LiveCoaching

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.Date

@Keep
data class LiveCoaching(
    var titles: String = "",
    var courseProgress: CourseProgress = CourseProgress(),
    var isSkillCourse: Boolean = false,
    var state: String = "",
    var startDate: String = "",
    var moduleList: List<Any> = emptyList(),
    @SerializedName(value = "id", alternate = ["_id"]) var id: String = "",
    var courseLogo: String = ""
) {
    /**
     * totalModules may be null while modulesCompleted defaults to 0, so a progress ratio has to
     * handle the null total first.
     */
    data class CourseProgress(
        var totalModules: Int? = null,
        var modulesCompleted: Int = 0
    )
}
