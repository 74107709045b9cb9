package com.dornerio.tbapp.android.selvoLia.dashboard

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.viewType.ModuleItemViewType

/**
 * Rows of a course dashboard: modules are the same row when their ids match and unchanged while
 * their download state and progress are; other rows compare by equals.
 */
class SelvoLiaDashboardDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
        if (oldItem is ModuleItemViewType && newItem is ModuleItemViewType) oldItem.id == newItem.id
        else oldItem.javaClass == newItem.javaClass && oldItem == newItem

    @android.annotation.SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean =
        if (oldItem is ModuleItemViewType && newItem is ModuleItemViewType)
            (oldItem.downloadState == newItem.downloadState && oldItem.downloadProgress == newItem.downloadProgress && oldItem.isActive == newItem.isActive)
        else oldItem == newItem
}
