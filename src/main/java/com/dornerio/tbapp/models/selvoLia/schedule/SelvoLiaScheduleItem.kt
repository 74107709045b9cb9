/*
 * One schedule row for a section. It works as a section list item and, through
 * BaseSelvoLiaScheduleItem, exposes its sectionId and index.
 */
package com.dornerio.tbapp.models.selvoLia.schedule

import androidx.annotation.Keep
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.SectionItemViewType

/**
 * percentage and attemptedItems stay as text while totalItems is a count, and the bundle carries
 * the section's opening details.
 */
@Keep
data class SelvoLiaScheduleItem(
    override var title: String = "",
    var percentage: String = "",
    var attemptedItems: String = "",
    var totalItems: Int = 0,
    var selvoLiaSectionBundle: SelvoLiaSectionBundle = SelvoLiaSectionBundle(),
    override var sectionId: String = "",
    override var index: String = "",
    var showDivider: Boolean = true,
    var demoAvailable: Boolean = false
) : SectionItemViewType(), BaseSelvoLiaScheduleItem
