/*
 * A summary title row: an Int button text and the isOpenedAcrossReattempt flag.
 */
package com.dornerio.tbapp.models.tests.asm.customClasses

import androidx.annotation.Keep

@Keep
data class SectionsSummaryTitleData(val buttonText: Int, val isOpenedAcrossReattempt: Boolean)
