package com.dornerio.tbapp.models.exam.examPasses

import androidx.annotation.Keep

@Keep
class ExamPassesPromotion {
    var passesTestPassStart: Any? = null
}
