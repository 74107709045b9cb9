package com.dornerio.tbapp.models.tests.response

import androidx.annotation.Keep

/** A saved response to one question. */
@Keep
data class QuestionResponse(
    var lang: String? = null,
    var markedOption: String? = null,
    var time: Int? = null,
    var isBookmarked: Boolean? = null,
    var multiMarkedOptions: List<String>? = null,
    var sectionNumber: Int = 0
)
