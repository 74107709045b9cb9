/*
 * Shows the drawer's filter rows in a RecyclerView, diffing submitted lists with
 * CytaNoDiffCallback. Every item maps to the single filter row layout, which onCreateViewHolder
 * inflates through data binding into a FilterViewHolder. onBindViewHolder then treats the item as
 * FilterData and hands the holder the shared CytaNoViewModel, whose filterMap the holder edits
 * when the row is tapped.
 */
package cytano.drawer

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.galteno.CytaNoViewModel
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.practice.models.FilterData
import com.dornerio.tbapp.models.utils.CytaNoQuestionUtil
import app.diff.CytaNoDiffCallback
import app.databinding.FilterItemBinding

class FilterAdapter(private val context: Context, private val sharedViewModel: CytaNoViewModel) :
    ListAdapter<Any, RecyclerView.ViewHolder>(CytaNoDiffCallback()) {

    private val cytaNoQuestionUtil = CytaNoQuestionUtil()

    /**
     * The layout id doubles as the view type, so onCreateViewHolder can switch on it directly;
     * both branches yield the same layout.
     */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        return when (getItem(position)) {
            is FilterData -> R.layout.item_practice_drawer_filter
            else -> R.layout.item_practice_drawer_filter

        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is FilterViewHolder -> holder.bind(sharedViewModel, item as FilterData)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        return when (viewType) {
            R.layout.item_practice_drawer_filter -> {
                val binding: FilterItemBinding = DataBindingUtil.inflate(
                    layoutInflater, R.layout.item_practice_drawer_filter, viewGroup, false
                )
                FilterViewHolder(context, binding)
            }
            else -> null
        }!!
    }
}
