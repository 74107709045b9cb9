/*
 * A reattempt score with a remark and a button title.
 */
package com.dornerio.tbapp.models.practice.models

import androidx.annotation.Keep

@Keep
data class ReattemptScore(
    var score: Score = Score(),
    var remark: String = "",
    var buttonTitle: String = ""
) {
    /**
     * accuracy, speed and targetSpeed are Floats, but targetAccuracy is an Int. Both stage fields
     * are Ints that default to 0.
     */
    data class Score(
        var accuracy: Float = 0f,
        var speed: Float = 0f,
        var targetAccuracy: Int = 0,
        var targetSpeed: Float = 0f,
        var accuracyStage: Int = 0,
        var speedStage: Int = 0
    )
}
