package com.dornerio.tbapp.models.viewType

import androidx.annotation.Keep

@Keep
data class PassForSelectionInfoCard(
    var tbPass: String = "",
    var hasTestPass: Boolean = false
)
