/*
 * Binds a notes module row through ModuleRows' shared texts, dimming and tap. The factory inflates
 * the notes layout as a data binding.
 */
package app.download

import androidx.databinding.DataBindingUtil
import com.dornerio.tbapp.R
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.NotesItemViewType
import bindings.NotesBinding

/** A notes module row. */
class NotesViewHolder(private val binding: NotesBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(listener: CourseDashboardListener, item: NotesItemViewType) {
        // Notes rows have no download controls, so ModuleRows.bindDownload is not called.
        ModuleRows.bind(binding.root, binding.titleText, binding.metaDataText, binding.dateText, listener, item)
    }

    companion object {
        val factory = RowFactory(R.layout.purchased_course_item_notes) { _, inflater, parent ->
            NotesViewHolder(DataBindingUtil.inflate(inflater, R.layout.purchased_course_item_notes, parent, false))
        }
    }
}
