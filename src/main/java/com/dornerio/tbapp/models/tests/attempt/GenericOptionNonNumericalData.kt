/*
 * Mutable holder for a question's options, marked option strings, question id, section number and
 * flags.
 */
package com.dornerio.tbapp.models.tests.attempt

import androidx.annotation.Keep
import com.dornerio.tbapp.models.tests.asm.Option

/**
 * Only isLangChanged lacks a default, so every caller must pass it.
 */
@Keep
data class GenericOptionNonNumericalData(
        var options: MutableList<Option> = mutableListOf(),
        var sectionNumber: Int = 0,
        var markedOption: MutableList<String> = mutableListOf(),
        var questionId: String = "",
        var isMCQ: Boolean = false,
        var isMAMCQ: Boolean = false,
        var isLangChanged : Boolean
)
