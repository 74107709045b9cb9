package com.dornerio.tbapp.models.practice.models

import androidx.annotation.Keep

@Keep
data class FilterData(
    var title: String = "",
    var selected: Boolean = false,
    var questionState: String = ""
)
