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
        var languages: List<String?> = emptyList(),
        var sections: List<Section> = emptyList(),
        var startTime: String = ""
    )

    /** A section as the instructions give it: its question count and maximum marks. */
    data class Section(
        var qCount: Int? = null,
        var maxM: Float? = null
    )

    // TODO method await()
}
