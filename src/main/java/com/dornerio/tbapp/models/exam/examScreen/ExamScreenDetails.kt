package com.dornerio.tbapp.models.exam.examScreen

import androidx.annotation.Keep

@Keep
class ExamScreenDetails {
    var data: Any? = null
    var throwable: Any? = null
}
