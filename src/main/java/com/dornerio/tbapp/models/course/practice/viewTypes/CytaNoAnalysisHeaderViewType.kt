package com.dornerio.tbapp.models.course.practice.viewTypes

import androidx.annotation.Keep

@Keep
class CytaNoAnalysisHeaderViewType {
    var isActive: Boolean = false
    var marks: Int = 0
    var name: String = ""
}
