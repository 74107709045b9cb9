package com.dornerio.tbapp.models.tests.instructions

import androidx.annotation.Keep

/** The subsection the student chose in an optional section, by serial numbers. */
@Keep
data class OptionalSections(
    var sectionSerialNumber: Int = 0,
    var subSectionSerialNumber: Int = 0
)
