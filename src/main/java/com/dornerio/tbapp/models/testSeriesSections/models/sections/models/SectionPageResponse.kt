package com.dornerio.tbapp.models.testSeriesSections.models.sections.models

import androidx.annotation.Keep

@Keep
data class SectionPageResponse(
    var pageNumber: Int = 0,
    var pageItems: String = "",
    var tests: List<Any> = emptyList()
)
