/*
 * Binds an unopened test row through the shared ModuleRows helper, passing the root, title,
 * metadata and date views with the listener and item.
 */
package app.download

import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.viewType.TestItemViewType
import bindings.TestInactiveBinding

/** A test row not yet open. */
class TestInactiveViewHolder(private val binding: TestInactiveBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(listener: CourseDashboardListener, item: TestItemViewType) {
        ModuleRows.bind(binding.root, binding.titleText, binding.metaDataText, binding.dateText, listener, item)
    }
}
