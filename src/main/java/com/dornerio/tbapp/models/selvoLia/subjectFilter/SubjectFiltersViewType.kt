/*
 * Subject chips for a screen, together with whether a filter row is present.
 */
package com.dornerio.tbapp.models.selvoLia.subjectFilter

import androidx.annotation.Keep

@Keep
data class SubjectFiltersViewType(
    var isFilterPresent: Boolean = false,
    var subjectFilters: List<SubjectFilterItemViewType> = emptyList()
)
