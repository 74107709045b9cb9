package com.dornerio.tbapp.models.tests.asm.customClasses

import androidx.annotation.Keep

import com.dornerio.tbapp.models.tests.asm.Option

/** A question of a fixed comprehension page with its options (text empty when shown apart). */
@Keep
data class ASMFixedCompQuestionPlusOptions(
    val question: String,
    val options: List<Option>,
    var attemptedOption: String,
    var isMarked: Boolean,
    val sectionNumber: Int,
    val questionId: String
)
