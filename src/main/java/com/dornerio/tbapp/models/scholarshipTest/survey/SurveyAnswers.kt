package com.dornerio.tbapp.models.scholarshipTest.survey

import androidx.annotation.Keep

/** The answers given so far, in the order the questions were answered. */
@Keep
data class SurveyAnswers(
    var answers: List<SurveyAnswersItem> = emptyList()
)
