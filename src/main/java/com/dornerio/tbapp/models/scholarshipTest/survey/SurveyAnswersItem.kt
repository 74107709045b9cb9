package com.dornerio.tbapp.models.scholarshipTest.survey

import androidx.annotation.Keep

/** One answered survey question: the form field's id and the ids of the options chosen. */
@Keep
data class SurveyAnswersItem(
    var ffid: String = "",
    var mo: List<String> = emptyList()
)
