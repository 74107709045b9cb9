package com.dornerio.tbapp.models.tests.instructions

import androidx.annotation.Keep

@Keep
data class TestInstructionsResponse(
    var data: Data = Data()
) {
    data class Data(
        var isLive: Boolean = false,
        var endTime: String = "",
        var title: String = "",
        var duration: Int = 0,
        var languages: List<Any> = emptyList(),
        var sections: List<Any> = emptyList(),
        var startTime: String = ""
    )

    // TODO method await()
}
