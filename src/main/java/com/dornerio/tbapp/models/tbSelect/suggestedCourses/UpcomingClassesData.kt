/*
 * Suggested or upcoming courses, read from a "classes" or "suggestedCourse" key, plus labels as
 * one nullable string.
 */
package com.dornerio.tbapp.models.tbSelect.suggestedCourses

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dornerio.tbapp.models.coursesCategory.Course

@Keep
class UpcomingClassesData(
    @SerializedName(value = "classes", alternate = ["suggestedCourse"])
    var suggestedCourse: List<Course>? = null,
    var labels: String? = null
)
