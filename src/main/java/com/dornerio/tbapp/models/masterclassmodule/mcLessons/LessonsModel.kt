package com.dornerio.tbapp.models.masterclassmodule.mcLessons

import androidx.annotation.Keep

@Keep
class LessonsModel {
    var curTime: String = ""
    var details: Details = Details()
    var properties: Any? = null
    var success: Boolean = false

    @Keep
    class Details {
        var lessons: List<Lesson>? = null
    }

    @Keep
    class Data {
        var lessons: List<Lesson> = emptyList()
    }
}
