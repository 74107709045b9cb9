package com.dornerio.tbapp.models.testSeries.explore

import androidx.annotation.Keep

@Keep
data class EnrolledExamsSectionTitleViewAllViewType(
    var title: String = "",
    var showNew: Boolean = false
)
