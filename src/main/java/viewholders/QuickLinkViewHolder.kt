package viewholders

import androidx.recyclerview.widget.RecyclerView
import app.dashboard.QuickLinkAdapter
import com.dornerio.tbapp.models.dashboard.hamburger.QuickLink
import databinding.QuickLinkItemBinding

/** One quick link of the menu: its title; a tap hands its link to the listener. */
class QuickLinkViewHolder(
    private val binding: QuickLinkItemBinding,
    private val itemClickListener: QuickLinkAdapter.OnItemClickListener
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(quickLink: QuickLink) {
        binding.quickLinkTitle.text = quickLink.title
        binding.root.setOnClickListener { itemClickListener.onItemClick(quickLink.link) }
    }
}
