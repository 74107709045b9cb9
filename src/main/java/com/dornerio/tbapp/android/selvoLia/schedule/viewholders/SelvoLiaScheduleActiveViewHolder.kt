package com.dornerio.tbapp.android.selvoLia.schedule.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import bindings.PurchasedCourseScheduleActiveBinding
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.selvoLia.dashboard.SelvoLiaSectionClickListener
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaScheduleItem

/** A section row of a purchased course's schedule: its name, how much of it is done; a tap opens it. */
class SelvoLiaScheduleActiveViewHolder(
    private val binding: PurchasedCourseScheduleActiveBinding,
    private val listener: SelvoLiaSectionClickListener? = null
) : RecyclerView.ViewHolder(binding.root) {

    /** @param subtitle a line under the name (e.g. when to finish the section by); empty for none */
    fun bind(item: SelvoLiaScheduleItem, subtitle: String) {
        binding.titleText.text = item.title
        binding.subtitleText.text = subtitle
        binding.subtitleText.visibility = if (subtitle.isEmpty()) View.GONE else View.VISIBLE
        binding.progressText.text = itemView.context.getString(
            R.string.schedule_items_done, item.attemptedItems.ifEmpty { "0" }, item.totalItems
        )
        binding.divider.visibility = if (item.showDivider) View.VISIBLE else View.GONE
        binding.root.setOnClickListener { listener?.onSectionClicked(item.selvoLiaSectionBundle, bindingAdapterPosition) }
    }
}
