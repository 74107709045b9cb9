package app.download

import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.viewType.TestItemViewType
import bindings.TestActiveBinding

/** A test row that can be taken now. */
class ActiveTestViewHolder(private val binding: TestActiveBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(listener: CourseDashboardListener, item: TestItemViewType) {
        ModuleRows.bind(binding.root, binding.titleText, binding.metaDataText, binding.dateText, listener, item)
    }
}
