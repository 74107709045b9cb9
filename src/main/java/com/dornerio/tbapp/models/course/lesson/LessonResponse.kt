package com.dornerio.tbapp.models.course.lesson

import androidx.annotation.Keep

@Keep
class LessonResponse {
    var success: Boolean = false
    var moduleList: ArrayList<*>? = null
}
