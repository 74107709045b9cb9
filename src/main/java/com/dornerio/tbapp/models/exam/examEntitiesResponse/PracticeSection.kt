package com.dornerio.tbapp.models.exam.examEntitiesResponse

import androidx.annotation.Keep

@Keep
class PracticeSection {
    var passesTestPassStart: Any? = null
}
