package app.download

import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.PracticeModuleItemViewType
import bindings.PracticeActiveBinding

/** A practice module row that can be practised now. */
class ActivePracticeModuleViewHolder(private val binding: PracticeActiveBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(listener: CourseDashboardListener, item: PracticeModuleItemViewType) {
        ModuleRows.bind(binding.root, binding.titleText, binding.metaDataText, binding.dateText, listener, item)
    }
}
