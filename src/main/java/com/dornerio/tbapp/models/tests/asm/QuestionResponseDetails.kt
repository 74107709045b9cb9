package com.dornerio.tbapp.models.tests.asm

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class QuestionResponseDetails(
    var bookmarked: Boolean? = null,
    var lang: String? = null,
    var multiMarkedOptions: Array<String>? = null,
    var markedOption: String? = null,
    var sectionNumber: Int = 0,
    var time: Int = 0
) {
    val isBookmarked: Boolean? get() = bookmarked
}
