/*
 * One question's response as sent in a sync: bookmark flag, language, chosen option or options,
 * section number and time.
 */
package com.dornerio.tbapp.models.tests.asm

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * As a data class, equals and hashCode compare multiMarkedOptions by array reference, not by
 * contents.
 */
@Keep
data class QuestionResponseDetails(
    var bookmarked: Boolean = false,
    var lang: String? = null,
    var multiMarkedOptions: Array<out String?>? = null,
    var markedOption: String = "",
    var sectionNumber: Int = 0,
    var time: Int = 0
) {
    val isBookmarked: Boolean get() = bookmarked
}
