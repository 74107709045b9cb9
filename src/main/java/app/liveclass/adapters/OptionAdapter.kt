/*
 * Shows poll options as OptionViewHolder rows using a single view type. Items are declared as Any
 * but each one is cast to Option when bound, so only Option objects may be submitted. Diffing uses
 * OptionDiffCallback.
 */
package app.liveclass.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.liveclass.viewholders.OptionViewHolder
import com.dornerio.tbapp.models.liveClassPolling.Option

class OptionAdapter : ListAdapter<Any, RecyclerView.ViewHolder>(
    OptionDiffCallback()
) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val option = getItem(position) as Option
        (holder as OptionViewHolder).bind(option)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return OptionViewHolder(inflater, parent)
    }
}
