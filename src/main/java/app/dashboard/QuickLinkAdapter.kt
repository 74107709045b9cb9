/*
 * Feeds a list of QuickLink items to a RecyclerView, inflating one binding-backed
 * QuickLinkViewHolder per row and handing every holder the same click listener, which receives a
 * String. The list is read by index and stored as passed in.
 */
package app.dashboard

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.dashboard.hamburger.QuickLink
import databinding.QuickLinkItemBinding
import viewholders.QuickLinkViewHolder

class QuickLinkAdapter(
    private val list: ArrayList<QuickLink>,
    private val itemClickListener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The cast holds because onCreateViewHolder only creates QuickLinkViewHolder instances.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as QuickLinkViewHolder).bind(list[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = QuickLinkItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return QuickLinkViewHolder(binding, itemClickListener)
    }

    interface OnItemClickListener {
        fun onItemClick(item: String)
    }
}
