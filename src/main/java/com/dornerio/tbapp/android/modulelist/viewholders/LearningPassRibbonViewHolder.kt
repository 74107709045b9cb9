package com.dornerio.tbapp.android.modulelist.viewholders

import androidx.recyclerview.widget.RecyclerView
import bindings.LearningPassBinding
import com.dornerio.tbapp.android.selvoLia.dashboard.SelvoLiaDashboardLearningPassListener

/** The learning-pass ribbon on a course's module list; a tap goes to [listener]. */
class LearningPassRibbonViewHolder(
    private val binding: LearningPassBinding,
    private val listener: SelvoLiaDashboardLearningPassListener
) : RecyclerView.ViewHolder(binding.root) {

    fun bind() {
        binding.root.setOnClickListener { listener.onLearningPassClickListener() }
    }
}
