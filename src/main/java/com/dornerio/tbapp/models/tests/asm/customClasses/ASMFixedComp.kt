package com.dornerio.tbapp.models.tests.asm.customClasses

import androidx.annotation.Keep

/** The passage of a fixed comprehension page: its first image and its text. */
@Keep
data class ASMFixedComp(val imgSrc: String, val source: String)
