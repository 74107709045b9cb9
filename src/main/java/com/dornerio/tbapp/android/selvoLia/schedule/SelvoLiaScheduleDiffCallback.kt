package com.dornerio.tbapp.android.selvoLia.schedule

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaScheduleItem

/**
 * areItemsTheSame matches rows by section id. areContentsTheSame compares all seven fields, so any
 * change in progress counts as an update of the same item. DiffUtil only calls areContentsTheSame
 * after areItemsTheSame is true.
 */
class SelvoLiaScheduleDiffCallback : DiffUtil.ItemCallback<SelvoLiaScheduleItem>() {

    override fun areItemsTheSame(old: SelvoLiaScheduleItem, new: SelvoLiaScheduleItem): Boolean {
        return old.selvoLiaSectionBundle.sectionId == new.selvoLiaSectionBundle.sectionId
                && old.sectionId == new.sectionId
    }

    override fun areContentsTheSame(
        old: SelvoLiaScheduleItem,
        new: SelvoLiaScheduleItem
    ): Boolean {
        return old.title == new.title
                && old.percentage == new.percentage
                && old.attemptedItems == new.attemptedItems
                && old.totalItems == new.totalItems
                && old.selvoLiaSectionBundle.sectionId == new.selvoLiaSectionBundle.sectionId
                && old.sectionId == new.sectionId
                && old.index == new.index
    }
}
