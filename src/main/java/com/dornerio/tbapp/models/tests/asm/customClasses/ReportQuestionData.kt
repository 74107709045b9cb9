package com.dornerio.tbapp.models.tests.asm.customClasses

import androidx.annotation.Keep

@Keep
data class ReportQuestionData(
    var optionName: String = "",
    var isLastOption: Boolean = false,
    var englishValue: String = ""
)
