package com.dornerio.tbapp.models.tests.state

import androidx.annotation.Keep

@Keep
data class TestState(
    var data: Data = Data()
) {
    data class Data(
        var isRefresh: Boolean = false,
        var isASM: Boolean = false,
        var remT: String = "",
        var currentQuestion: String = "",
        var finalStuLang: String = "",
        var isActive: Boolean = false
    )

    // TODO method await()
}
