/*
 * One comprehension question's options with its attempted option, marked flag, section number and
 * question id; only attemptedOption and isMarked can change after construction.
 */
package com.dornerio.tbapp.models.tests.asm.customClasses

import androidx.annotation.Keep

import com.dornerio.tbapp.models.tests.asm.Option

@Keep
data class SinglePageCompTestOptionsList(
    val options: List<Option>,
    var attemptedOption: String,
    var isMarked: Boolean,
    val sectionNumber: Int,
    val questionId: String
)
