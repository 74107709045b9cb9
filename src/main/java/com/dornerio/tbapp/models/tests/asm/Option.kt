package com.dornerio.tbapp.models.tests.asm

import androidx.annotation.Keep

@Keep
data class Option(
    var prompt: String = "",
    var value: String = ""
)
