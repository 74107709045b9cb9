/*
 * Attempt summary: the marks are a Double, the counts and time are Ints, and the attempt date,
 * rank and total students are nullable.
 */
package com.dornerio.tbapp.models.testSeriesSections.models.sections.models.testSumissionResponse

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** The summary of a user's submitted attempt at a test. */
@Keep
class SubmittedTest {
    @SerializedName(value = "id", alternate = ["_id"])
    var id: String = ""
    var markScored: Double = 0.0
    var correct: Int = 0
    var attemptedQuestions: Int = 0
    var timeTaken: Int = 0
    var attemptedOn: String? = null
    /**
     * rank and totalStudents stay null when absent, unlike the counts above, which default to
     * zero.
     */
    var rank: Int? = null
    var totalStudents: Int? = null
}
