/*
 * A lessons response whose lesson block is read from "details" or "data". After parsing, Data's
 * two methods copy the response-level curTime and a skill-course flag onto every lesson in the
 * list.
 */
package com.dornerio.tbapp.models.masterclassmodule.mcLessons

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class LessonsModel {
    var curTime: String = ""
    @SerializedName(value = "details", alternate = ["data"]) var details: Data = Data()
    var properties: Any? = null
    var success: Boolean = false

    @Keep
    class Data {
        var lessons: List<Lesson> = emptyList()

        fun bindCurTimeInEachLesson(curTime: String) = lessons.forEach { it.curTime = curTime }

        fun bindSkillCourseFlagInEachLesson(isSkillCourse: Boolean) = lessons.forEach { it.isSkillCourse = isSkillCourse }
    }
}
