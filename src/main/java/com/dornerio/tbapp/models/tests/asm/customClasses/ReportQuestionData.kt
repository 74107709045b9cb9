package com.dornerio.tbapp.models.tests.asm.customClasses

import androidx.annotation.Keep

/** A report reason: its label resource, the English value sent, and whether it is the last. */
@Keep
data class ReportQuestionData(val optionName: Int, val englishValue: String, val isLastOption: Boolean = false)
