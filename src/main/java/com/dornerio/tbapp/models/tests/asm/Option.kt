package com.dornerio.tbapp.models.tests.asm

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** One answer option. questionId, optionId and formattedCurrentQuestion are filled in locally. */
@Keep
data class Option(
    var prompt: String? = null,
    var value: String? = null,
    var questionId: String = "",
    var optionId: Int = 0,
    var formattedCurrentQuestion: String = ""
)
