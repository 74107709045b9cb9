package app.course.viewholders2

import androidx.recyclerview.widget.RecyclerView
import app.download.CourseDashboardListener
import app.download.LessonSubModuleListClickListener
import app.download.ModuleRows
import bindings.LessonBinding
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.LessonItemViewType

/** A lesson row of a purchased course; opening it shows the lesson with its own modules. */
class LessonViewHolder(private val binding: LessonBinding) : RecyclerView.ViewHolder(binding.root) {

    /** [subModuleListener] serves the lesson's modules, which its own screen lists, not this row. */
    fun bind(
        listener: CourseDashboardListener,
        item: LessonItemViewType,
        @Suppress("UNUSED_PARAMETER") subModuleListener: LessonSubModuleListClickListener,
        showDate: Boolean = false
    ) {
        ModuleRows.bind(binding.root, binding.titleText, binding.metaDataText, binding.dateText, listener, item, showDate)
    }
}
