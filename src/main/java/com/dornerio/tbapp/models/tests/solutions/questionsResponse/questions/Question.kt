package com.dornerio.tbapp.models.tests.solutions.questionsResponse.questions

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** One question of an attempted test as its result returns it: text, options, marking. */
@Keep
data class Question(
    @SerializedName("_id") var id: String = "",
    var value: String = "",
    var options: List<String> = emptyList(),
    var comprehension: String = "",
    var type: String = "mcq",
    var isNum: Boolean = false,
    var posMarks: Double = 1.0,
    var negMarks: Double = 0.0,
    var isBookMarked: Boolean = false,
    @SerializedName("isPersonality") var isPersonalityQuestion: Boolean = false,
    @SerializedName("partialM") var partialMarks: PartialMarks = PartialMarks(),
    var optionsColumn: String = ""
) {
    @set:JvmName("markBookMarked")
    var bookMarked: Boolean
        get() = isBookMarked
        set(value) { isBookMarked = value }

    /** The question's HTML as shown on its page. */
    val htmlValue: String get() = value
}
