/*
 * A test attempt's short analysis: rank, class size, answer counts as text, accuracy and speed.
 * Score texts are kept outside the constructor.
 */
package com.dornerio.tbapp.models.stateHandling.course.response

import androidx.annotation.Keep

@Keep
data class MiniAnalysis(
    var rank: Int = 0,
    var totalStudents: Int = 0,
    var correct: String = "",
    var incorrect: String = "",
    var skipped: String = "",
    var partial: String = "",
    var accuracy: Int = 0,
    var speed: String = ""
) {
    /**
     * These three sit in the body, so equals() and copy() ignore them.
     */
    var score: String = ""
    var maxScore: String = ""
    var timeTaken: String = ""

    /** All fields as the server sends them, in text. */
    constructor(
        rank: String, totalStudents: String, correct: String, incorrect: String, skipped: String, partial: String,
        accuracy: String, speed: String, score: String, maxScore: String, timeTaken: String
    ) : this(rank.toIntOrNull() ?: 0, totalStudents.toIntOrNull() ?: 0, correct, incorrect, skipped, partial,
        accuracy.toIntOrNull() ?: 0, speed) {
        // The delegating call has already parsed rank, totalStudents and accuracy with
        // toIntOrNull. For example, "12" gives 12, while "12.5" or "" gives 0. The other values
        // stay as text.
        this.score = score
        this.maxScore = maxScore
        this.timeTaken = timeTaken
    }
}
