/*
 * Shows a list of daily schedule dates in a RecyclerView, handing each DailyScheduleDate and the
 * shared TestBookSelectViewModel to a DailyScheduleDateHolder. Items arrive through submitList and
 * are diffed by DailyScheduleDiffCallback.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.select.holders.DailyScheduleDateHolder
import app.select.viewmodel.TestBookSelectViewModel

import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleDate

class DailyScheduleAdapter(private val viewModel: TestBookSelectViewModel) :
    ListAdapter<Any, RecyclerView.ViewHolder>(DailyScheduleDiffCallback()) {

    /**
     * Returns the holder's layout resource for DailyScheduleDate items and 0 for anything else;
     * the result of the base call is discarded.
     */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        return when (getItem(position) as Any) {
            is DailyScheduleDate -> DailyScheduleDateHolder.layoutRes
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DailyScheduleDateHolder -> holder.bind(getItem(position) as DailyScheduleDate, viewModel)
        }
    }

    /**
     * Both branches build a DailyScheduleDateHolder, so every view type, including 0, gets that
     * holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val factory = DailyScheduleDateHolder.Factory

        return when (viewType) {
            factory.layoutRes -> factory.create(inflater, parent, viewModel)
            else -> factory.create(inflater, parent, viewModel)
        }
    }
}
