/*
 * Binds a test row through ModuleRows' shared texts, dimming and tap. The factory inflates the
 * active test layout as a data binding.
 */
package app.download

import androidx.databinding.DataBindingUtil
import com.dornerio.tbapp.R
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.viewType.TestItemViewType
import bindings.TestActiveBinding

/** A test row that can be taken now. */
class ActiveTestViewHolder(private val binding: TestActiveBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(listener: CourseDashboardListener, item: TestItemViewType) {
        ModuleRows.bind(binding.root, binding.titleText, binding.metaDataText, binding.dateText, listener, item)
    }

    companion object {
        /**
         * The layout is inflated without being attached, since the RecyclerView attaches its rows
         * itself.
         */
        val factory = RowFactory(R.layout.purchased_course_item_test_active) { _, inflater, parent ->
            ActiveTestViewHolder(DataBindingUtil.inflate(inflater, R.layout.purchased_course_item_test_active, parent, false))
        }
    }
}
