/*
 * Binds a dashboard subtitle row: it fills the title and link text and passes the click listener
 * to the layout binding.
 */
package com.dornerio.tbapp.android.selvoLia.dashboard.viewHolders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CourseSubtitleBinding
import app.download.CourseDashboardListener
import com.dornerio.tbapp.models.viewType.SubtitleItemViewType

class CourseSubtitleViewHolder(val binding: CourseSubtitleBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(clickListener: CourseDashboardListener, subtitleItemViewType: SubtitleItemViewType) {
        // The link text is filled below but the view is always hidden, so it never shows.
        binding.linkTv.visibility = View.GONE
        binding.titleTv.text = subtitleItemViewType.title
        binding.linkTv.text = subtitleItemViewType.linkText
        binding.setClickListener(clickListener)
    }
}
