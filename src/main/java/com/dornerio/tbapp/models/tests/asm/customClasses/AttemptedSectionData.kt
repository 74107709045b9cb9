package com.dornerio.tbapp.models.tests.asm.customClasses

import androidx.annotation.Keep

/** A label (string resource) and value row of an attempted section summary. */
@Keep
data class AttemptedSectionData(val label: Int, val value: String, val isLast: Boolean)
