package com.dornerio.tbapp.models.viewType

import androidx.annotation.Keep

@Keep
data class RequestACall(
    var curriculum: String = "",
    var goalId: String = "",
    var productName: String = ""
)
