package com.dornerio.tbapp.android.selvoLia.dashboard.viewHolders

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import bindings.PurchasedCourseTitleBinding
import com.dornerio.tbapp.models.viewType.TitleItem

/** A heading row of a course dashboard: the title item's text (its string resource when it has one). */
class SelvoLiaTitleViewHolder(
    private val binding: PurchasedCourseTitleBinding,
    private val context: Context
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: TitleItem) {
        binding.titleTv.text = item.getTitleString(context)
    }
}
