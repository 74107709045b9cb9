package com.dornerio.tbapp.models.course.lesson.lessonNextActivityModules

import androidx.annotation.Keep

@Keep
class OnGetNextModuleDetails {
    var curTime: String = ""
    var data: Data = Data()

    @Keep
    class Data {
        var activity: Any? = null
    }
}
