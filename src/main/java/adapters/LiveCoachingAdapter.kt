/*
 * Shows LiveCoaching items with a single LiveCoachingViewHolder type and hands each holder the
 * dashboard click listener when it binds. NeverEqualDiffCallback makes every submitted list
 * replace all rows.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.tbSelect.LiveCoaching.LiveCoaching
import app.select.holders.LiveCoachingViewHolder
import app.download.CourseDashboardListener

class LiveCoachingAdapter(private val clickListener: CourseDashboardListener) : ListAdapter<Any, RecyclerView.ViewHolder>(NeverEqualDiffCallback()) {
    private var items: List<Any?>? = null
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each item must be a LiveCoaching, or the cast throws ClassCastException.
        val item = getItem(position)
        (holder as LiveCoachingViewHolder).bind(item as LiveCoaching, clickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LiveCoachingViewHolder
                .create(
                        LayoutInflater.from(parent.context),
                        parent
                )
    }

    override fun submitList(list: List<Any?>?) {
        // The list is passed on for diffing and is also kept in items.
        super.submitList(list)
        items = list as MutableList<Any?>?
    }

}
