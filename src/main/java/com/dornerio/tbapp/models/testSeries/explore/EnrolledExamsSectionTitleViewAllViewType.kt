/*
 * A section heading row with a string-resource title and a showNew flag.
 */
package com.dornerio.tbapp.models.testSeries.explore

import androidx.annotation.Keep

@Keep
data class EnrolledExamsSectionTitleViewAllViewType(
    var title: Int = 0,
    var showNew: Boolean = false
)
