package com.dornerio.tbapp.models.scholarshipTest.survey

import androidx.annotation.Keep

/** A survey question as the survey screen lists it. */
@Keep
data class Question(
    var id: String = "",
    var title: String = "",
    var options: List<ScholarshipSurvey.Option> = emptyList(),
    var globalForType: String? = null
)
