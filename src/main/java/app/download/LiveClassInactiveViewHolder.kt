package app.download

import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.LiveClassItemViewType
import bindings.LiveClassInactiveBinding

/** A live class row of a class that is not open: its title, details and date; a tap hands its module to the listener. */
class LiveClassInactiveViewHolder(private val binding: LiveClassInactiveBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(listener: CourseDashboardListener, item: LiveClassItemViewType, showDate: Boolean = false) {
        ModuleRows.bind(binding.root, binding.titleText, binding.metaDataText, binding.dateText, listener, item, showDate)
    }
}
