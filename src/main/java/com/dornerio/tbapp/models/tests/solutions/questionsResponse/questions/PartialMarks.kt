package com.dornerio.tbapp.models.tests.solutions.questionsResponse.questions

import androidx.annotation.Keep

/** Marks a multi-correct question gives per correct option marked, when it marks partially. */
@Keep
data class PartialMarks(
    var perOption: Double = 0.0
)
