package com.dornerio.tbapp.models.exam.examScreen

import androidx.annotation.Keep

@Keep
class ExamScreenDetails {
    var data: Data = Data()
    var throwable: Any? = null

    @Keep
    class Data {
        var data: Any? = null
    }
}
