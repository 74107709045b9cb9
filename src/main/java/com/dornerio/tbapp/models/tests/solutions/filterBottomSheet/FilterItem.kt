package com.dornerio.tbapp.models.tests.solutions.filterBottomSheet

import androidx.annotation.Keep

@Keep
data class FilterItem(
    var filterName: String = "",
    var question: String = "",
    var response: String = "",
    var questionNum: Int = 0
)
