package com.dornerio.tbapp.android.selvoLia.schedule

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaScheduleItem

/**
 * Both callbacks compare the same seven fields, so any change in progress counts as a different
 * item. DiffUtil only calls areContentsTheSame after areItemsTheSame is true, so it then always
 * returns true.
 */
class SelvoLiaScheduleDiffCallback : DiffUtil.ItemCallback<SelvoLiaScheduleItem>() {

    override fun areItemsTheSame(old: SelvoLiaScheduleItem, new: SelvoLiaScheduleItem): Boolean {
        return old.title == new.title
                && old.percentage == new.percentage
                && old.attemptedItems == new.attemptedItems
                && old.totalItems == new.totalItems
                && old.selvoLiaSectionBundle.sectionId == new.selvoLiaSectionBundle.sectionId
                && old.sectionId == new.sectionId
                && old.index == new.index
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
