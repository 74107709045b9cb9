/*
 * One page of a test series section: untyped page items and tests, the selected and current
 * subsections, and paging skip and limit, which default to 0.
 */
package com.dornerio.tbapp.models.testSeriesSections.models.sections.models

import androidx.annotation.Keep
import com.dornerio.tbapp.models.testSeriesSections.models.Subsection

@Keep
data class SectionPageResponse(
    var pageNumber: Int = 0,
    var pageItems: List<Any> = emptyList(),
    var tests: List<Any> = emptyList(),
    var selectedSubSection: Subsection? = null,
    var subsection: Subsection? = null,
    var skip: Int = 0,
    var limit: Int = 0
)
