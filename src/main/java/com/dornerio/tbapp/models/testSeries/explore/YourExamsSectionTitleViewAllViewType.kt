/*
 * A heading row for the exams section, titled by a string resource id.
 */
package com.dornerio.tbapp.models.testSeries.explore

import androidx.annotation.Keep

@Keep
data class YourExamsSectionTitleViewAllViewType(
    var title: Int = 0
)
