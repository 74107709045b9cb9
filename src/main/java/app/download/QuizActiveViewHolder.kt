package app.download

import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.QuizItemViewType
import bindings.QuizActiveBinding

/** A quiz row that can be taken now. */
class QuizActiveViewHolder(private val binding: QuizActiveBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(listener: CourseDashboardListener, item: QuizItemViewType) {
        ModuleRows.bind(binding.root, binding.titleText, binding.metaDataText, binding.dateText, listener, item)
    }
}
