/*
 * Works like OptionAdapter but with OptionViewItemViewHolder rows. It has a single view type and
 * stores items as Any, casting each one to Option in onBindViewHolder, so only Option objects may
 * be submitted. OptionDiffCallback decides the diffs.
 */
package app.liveclass.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.liveclass.viewholders.OptionViewItemViewHolder
import com.dornerio.tbapp.models.liveClassPolling.Option

class OptionViewAdapter : ListAdapter<Any, RecyclerView.ViewHolder>(
    OptionDiffCallback()
) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val option = getItem(position) as Option
        (holder as OptionViewItemViewHolder).bind(option)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return OptionViewItemViewHolder(inflater, parent)
    }

}
