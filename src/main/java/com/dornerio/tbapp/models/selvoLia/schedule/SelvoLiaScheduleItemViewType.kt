/*
 * What a schedule screen shows: the subject chips, rows of any type under them, and whether a
 * filter row is present.
 */
package com.dornerio.tbapp.models.selvoLia.schedule

import androidx.annotation.Keep
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SubjectFilterItemViewType

@Keep
data class SelvoLiaScheduleItemViewType(
    var filterList: List<SubjectFilterItemViewType> = emptyList(),
    var sectionList: List<Any> = emptyList(),
    var isFilterPresent: Boolean = false
)
