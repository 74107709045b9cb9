/*
 * Holds the survey forms, each a question with its options, and Gson takes each id from either
 * "id" or "_id".
 */
package com.dornerio.tbapp.models.scholarshipTest.survey

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * data and forms are nullable types with non-null defaults, so a JSON null can still leave either
 * one null.
 */
@Keep
data class ScholarshipSurvey(
    var data: Data? = Data()
) {
    @Keep
    data class Data(
        var forms: List<Form>? = emptyList()
    )

    /** One question of the feedback form, with the options it offers. */
    @Keep
    data class Form(
        @SerializedName(value = "id", alternate = ["_id"]) var id: String = "",
        var title: String = "",
        var options: List<Option> = emptyList(),
        var globalForType: String? = null
    )

    @Keep
    data class Option(
        @SerializedName(value = "id", alternate = ["_id"]) var id: String = "",
        var title: String = ""
    )
}
