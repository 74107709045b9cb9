package app.download

import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.DoubtClassItemViewType
import bindings.DoubtClassInactiveBinding

/** A doubt class row of a class that is not open: its title, details and date; a tap hands its module to the listener. */
class DoubtClassInactiveViewHolder(private val binding: DoubtClassInactiveBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(listener: CourseDashboardListener, item: DoubtClassItemViewType, showDate: Boolean = false) {
        ModuleRows.bind(binding.root, binding.titleText, binding.metaDataText, binding.dateText, listener, item, showDate)
    }
}
