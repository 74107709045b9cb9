package com.dornerio.tbapp.models.exam.examPasses

import androidx.annotation.Keep

@Keep
class ExamPassesTitleHeader {
    var passesTestPassStart: Any? = null
}
