package com.dornerio.tbapp.models.search

import androidx.annotation.Keep

@Keep
data class TestSearchExtraDetails(
    var registeredData: RegisteredData = RegisteredData(),
    var submissions: List<Any> = emptyList(),
    var resumableTests: List<Any> = emptyList(),
    var canUnlockPyp: Boolean = false
) {
    data class RegisteredData(
        var registeredTests: List<Any> = emptyList(),
        var registeredQuizzes: List<Any> = emptyList()
    )
}
