package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep

@Keep
data class FreeDemoTitle(
    var title: Int = 0,
    var showViewAll: Boolean = false,
    var isEnabled: Boolean = false,
    var isDynamicWidth: Boolean = false,
    var isSeeAllVisible: Boolean = false
)
