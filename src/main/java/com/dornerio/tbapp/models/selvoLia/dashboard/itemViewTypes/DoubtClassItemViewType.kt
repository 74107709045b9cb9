package com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes

import androidx.annotation.Keep

@Keep
data class DoubtClassItemViewType(
    var title: String = "",
    var isActive: Boolean = false,
    var isCurrentEntity: Boolean = false
)
