package com.dornerio.tbapp.models.liveClassPolling

import androidx.annotation.Keep

/** One choice of a poll question; the flags and percentage are set by the app. */
@Keep
data class Option(
    var prompt: String?,
    var value: String?,
    var isChecked: Boolean = false,
    var isForQuestionView: Boolean = false,
    var isDisabled: Boolean = false,
    var isCorrect: Boolean? = null,
    var percentage: Double = 0.0
)
