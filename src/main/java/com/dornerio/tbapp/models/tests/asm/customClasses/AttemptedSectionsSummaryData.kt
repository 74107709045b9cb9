/*
 * A titled group of attempted-section rows, held as AttemptedSectionData items.
 */
package com.dornerio.tbapp.models.tests.asm.customClasses

import androidx.annotation.Keep

@Keep
data class AttemptedSectionsSummaryData(val title: String, val sectionsResult: List<AttemptedSectionData>)
