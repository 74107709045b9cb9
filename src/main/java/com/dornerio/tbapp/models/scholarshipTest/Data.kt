package com.dornerio.tbapp.models.scholarshipTest

import androidx.annotation.Keep

@Keep
data class Data(
    var tests: List<Any> = emptyList(),
    var registeredTests: String = ""
)
