package com.dornerio.tbapp.models.liveClassPolling

import androidx.annotation.Keep

@Keep
class Option(
    var prompt: String?,
    var value: String?,
    var isChecked: Boolean = false,
    var isForQuestionView: Boolean = false
)
