package com.dornerio.tbapp.models.practice.models

import androidx.annotation.Keep

@Keep
data class ReattemptScore(
    var score: Score = Score(),
    var remark: String = "",
    var buttonTitle: String = ""
) {
    data class Score(
        var accuracy: String = "",
        var speed: String = "",
        var targetAccuracy: Int = 0,
        var targetSpeed: String = ""
    )
}
