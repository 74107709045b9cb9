package com.dornerio.tbapp.models.tests.asm.customClasses

import androidx.annotation.Keep

/** An unattempted section: the flagged entry shows its heading, the plain one its body. */
@Keep
data class UnattemptedSectionsSummaryData(val title: String, val isHeader: Boolean = false)
