package com.dornerio.tbapp.models.exam.examScreen

import androidx.annotation.Keep

@Keep
class ExamScreenDetails {
    var data: Data = Data()
    var throwable: Any? = null
    var success: Boolean = false

    @Keep
    class Data {
        var data: Any? = null
    }
}
