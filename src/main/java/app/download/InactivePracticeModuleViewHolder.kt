/*
 * Binds a practice module that is not yet open. ModuleRows dims it to 0.6 alpha, yet a tap still
 * hands its bundle, marked inactive, to the listener.
 */
package app.download

import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.PracticeModuleItemViewType
import bindings.PracticeInactiveBinding

/** A practice module row not yet open. */
class InactivePracticeModuleViewHolder(private val binding: PracticeInactiveBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(listener: CourseDashboardListener, item: PracticeModuleItemViewType) {
        ModuleRows.bind(binding.root, binding.titleText, binding.metaDataText, binding.dateText, listener, item)
    }
}
