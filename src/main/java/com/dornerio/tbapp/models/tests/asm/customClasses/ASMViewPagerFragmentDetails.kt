package com.dornerio.tbapp.models.tests.asm.customClasses

import androidx.annotation.Keep

/** One page of the attempt pager: a section instruction page or a question page. */
@Keep
data class ASMViewPagerFragmentDetails(
    var sectionNumber: String = "",
    var isInstructionFragment: Boolean = false,
    var instruction: String = "",
    var sectionTime: Int = 0
)
