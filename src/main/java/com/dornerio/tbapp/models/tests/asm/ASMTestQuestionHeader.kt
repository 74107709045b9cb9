package com.dornerio.tbapp.models.tests.asm

import androidx.annotation.Keep

/** The header of a question: its number and key ("s~<section>~q~<number>") and its state. */
@Keep
data class ASMTestQuestionHeader(
    val questionId: String,
    val questionNumber: String,
    val formattedCurrentQuestion: String,
    var isMarked: Boolean,
    var attemptedOption: String,
    val sectionNumber: Int
)
