package com.dornerio.tbapp.models.tbSelect.uniqueFeature

import androidx.annotation.Keep

@Keep
data class TBSelectUniqueFeaturesData(
    var skillData: String = "",
    var data: String = ""
)
