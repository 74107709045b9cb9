package com.dornerio.tbapp.models.course.practice.viewTypes

import androidx.annotation.Keep

@Keep
class CytaNoAnalysisStatsViewType {
    var cytaNoResponses: Any? = null
    var isActive: Boolean = false
}
