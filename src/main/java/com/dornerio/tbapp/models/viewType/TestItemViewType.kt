package com.dornerio.tbapp.models.viewType

import androidx.annotation.Keep

@Keep
data class TestItemViewType(
    var title: String = "",
    var isActive: Boolean = false
)
