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
        var startTime: String = "",
        var isASM: Boolean? = null,
        var isScholarship: Boolean? = null,
        var scholarshipId: String? = null,
        var instructions: List<Instruction>? = null,
        var containOptionalSections: Boolean? = null,
        var optionalSections: List<SyviVik>? = null
    )

    /** One instruction paragraph (html) of the test. */
    data class Instruction(
        var value: String? = null
    )

    /** A section as the instructions give it: its question count and maximum marks. */
    data class Section(
        var qCount: Int? = null,
        var maxM: Float? = null
    )

    // TODO method await()
}
