package com.dornerio.tbapp.models.viewType

import androidx.annotation.Keep

@Keep
data class PassPageTitle(
    var examCount: Int = 0,
    var activeGlobalPasses: String = "",
    var mockTests: String = "",
    var pypCount: Int = 0,
    var students: String = ""
)
