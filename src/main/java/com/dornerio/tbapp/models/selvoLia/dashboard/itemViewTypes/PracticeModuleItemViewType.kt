package com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes

import androidx.annotation.Keep

@Keep
data class PracticeModuleItemViewType(
    var title: String = "",
    var isActive: Boolean = false
)
