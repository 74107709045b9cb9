package com.dornerio.tbapp.models.tests.asm.customClasses

import androidx.annotation.Keep

/** A question text on a fixed comprehension page: its first image and its text. */
@Keep
data class ASMFixedCompQuestions(val imgSrc: String, val source: String)
