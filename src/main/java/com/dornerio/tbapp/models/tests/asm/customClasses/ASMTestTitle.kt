package com.dornerio.tbapp.models.tests.asm.customClasses

import androidx.annotation.Keep

/** A title row: a string resource, with an optional second resource or format numbers. */
@Keep
data class ASMTestTitle(
    val title: Int,
    val subTitle: Int = 0,
    val sectionNumber: Int = 0,
    val from: Int = 0,
    val to: Int = 0
)
