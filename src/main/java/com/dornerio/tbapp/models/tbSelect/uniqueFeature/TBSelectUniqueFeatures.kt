package com.dornerio.tbapp.models.tbSelect.uniqueFeature

import androidx.annotation.Keep

@Keep
data class TBSelectUniqueFeatures(
    var desc: String = "",
    var img: String = ""
)
