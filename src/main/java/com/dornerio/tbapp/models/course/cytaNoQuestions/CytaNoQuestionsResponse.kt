/*
 * Reads a questions reply. SerializedName maps the JSON key questions onto cytaNoQuestions, and
 * every field has a default.
 */
package com.dornerio.tbapp.models.course.cytaNoQuestions

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class CytaNoQuestionsResponse(
    @SerializedName("questions") var cytaNoQuestions: ArrayList<CytaNoQuestion> = ArrayList(),
    var curTime: String = "",
    var message: String = "",
    var success: Boolean = false
)
