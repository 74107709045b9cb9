/*
 * Sets the row's text to the item's postNote on each bind, so a reused row shows only the latest
 * item's note.
 */
package com.dornerio.tbapp.android.selvoLia.schedule.viewholders

import androidx.recyclerview.widget.RecyclerView
import bindings.PurchasedCourseSchedulePostnoteItemBinding
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaSchedulePostNoteItem

/** The course's closing note under its schedule. */
class SelvoLiaSchedulePostNoteViewHolder(private val binding: PurchasedCourseSchedulePostnoteItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: SelvoLiaSchedulePostNoteItem) {
        binding.postNoteText.text = item.postNote
    }
}
