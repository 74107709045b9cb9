/*
 * Binds a practice module row through ModuleRows, which sets the title, details, date, dimming and
 * tap. The companion's factory pairs the row's layout id with a lambda that inflates that same
 * layout as a data binding.
 */
package app.download

import androidx.databinding.DataBindingUtil
import com.dornerio.tbapp.R
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.PracticeModuleItemViewType
import bindings.PracticeActiveBinding

/** A practice module row that can be practised now. */
class ActivePracticeModuleViewHolder(private val binding: PracticeActiveBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(listener: CourseDashboardListener, item: PracticeModuleItemViewType) {
        // showDate keeps ModuleRows' default of true, so the date shows whenever the item has one.
        ModuleRows.bind(binding.root, binding.titleText, binding.metaDataText, binding.dateText, listener, item)
    }

    companion object {
        val factory = RowFactory(R.layout.purchased_course_item_practice_module_active) { _, inflater, parent ->
            ActivePracticeModuleViewHolder(DataBindingUtil.inflate(inflater, R.layout.purchased_course_item_practice_module_active, parent, false))
        }
    }
}
