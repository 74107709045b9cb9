package com.dornerio.tbapp.models.tests.asm

import androidx.annotation.Keep

@Keep
data class QuestionResponseDetails(
    var bookmarked: Boolean = false,
    var lang: String = "",
    var multiMarkedOptions: String = "",
    var markedOption: String = "",
    var sectionNumber: Int = 0,
    var time: String = ""
)
