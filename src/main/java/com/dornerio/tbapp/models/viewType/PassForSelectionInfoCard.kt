/*
 * Pairs a TBPass with a hasTestPass flag, which is false by default.
 */
package com.dornerio.tbapp.models.viewType

import androidx.annotation.Keep
import com.dornerio.tbapp.models.passes.TBPass

@Keep
data class PassForSelectionInfoCard(
    var tbPass: TBPass = TBPass(),
    var hasTestPass: Boolean = false
)
