/*
 * Turns each LivePanelDataWrapper into a card built by LiveTestCardViewHolder's own factory and
 * passes the listener, which may be null, to every bind.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.dornerio.tbapp.models.livePanel.model.LivePanelDataWrapper
import livepanel.ui.LiveTestCardViewHolder
import livepanel.ui.LivePanelItemListener

/** The horizontal row of live test cards; each card reports its action to [listener]. */
class LiveTestCardAdapter(private val listener: LivePanelItemListener?) :
    ListAdapter<LivePanelDataWrapper, LiveTestCardViewHolder>(Diff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LiveTestCardViewHolder.create(LayoutInflater.from(parent.context), parent)

    override fun onBindViewHolder(holder: LiveTestCardViewHolder, position: Int) =
        holder.bind(getItem(position), listener)

    /**
     * Cards match by id and rebind when the wrapper's equality finds a change, so an updated card
     * keeps its place.
     */
    private object Diff : DiffUtil.ItemCallback<LivePanelDataWrapper>() {
        override fun areItemsTheSame(old: LivePanelDataWrapper, new: LivePanelDataWrapper) = old.id == new.id
        override fun areContentsTheSame(old: LivePanelDataWrapper, new: LivePanelDataWrapper) = old == new
    }
}
