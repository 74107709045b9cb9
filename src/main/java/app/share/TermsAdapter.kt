/*
 * Lists terms-and-conditions lines, one TermsItemViewHolder per entry, diffed by
 * TermsDiffCallback.
 */
package app.share

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

class TermsAdapter: ListAdapter<Any, RecyclerView.ViewHolder>(TermsDiffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TermsItemViewHolder.create(LayoutInflater.from(parent.context), parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // There is only one view type, and every submitted item must be a String, or these casts
        // throw ClassCastException.
        val viewHolder = holder as TermsItemViewHolder
        viewHolder.bind(item as String)
    }
}
