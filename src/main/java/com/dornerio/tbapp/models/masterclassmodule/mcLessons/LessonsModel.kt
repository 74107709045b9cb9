package com.dornerio.tbapp.models.masterclassmodule.mcLessons

import androidx.annotation.Keep

@Keep
class LessonsModel {
    var curTime: String = ""
    var details: Any? = null
    var properties: Any? = null
    var success: Boolean = false
}
