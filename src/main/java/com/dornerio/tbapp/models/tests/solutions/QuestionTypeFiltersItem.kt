/*
 * A question-type filter: its id, name and selected flag, defaulting to empty and false.
 */
package com.dornerio.tbapp.models.tests.solutions

import androidx.annotation.Keep

@Keep
data class QuestionTypeFiltersItem(
    var filterId: String = "",
    var filterName: String = "",
    var isSelected: Boolean = false
)
