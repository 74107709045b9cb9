package com.dornerio.tbapp.models.testSeries.explore

import androidx.annotation.Keep

@Keep
data class LivePanelSectionTitleViewType(
    var title: String = "",
    var screen: String = ""
)
