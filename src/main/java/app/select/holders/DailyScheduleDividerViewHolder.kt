/*
 * Shows or removes the divider line according to the item's flag. create inflates the layout
 * through the generated binding.
 */
package app.select.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleDividerItem
import com.dornerio.tbapp.select.R
import n30.ItemTbselectClassDividerBinding

/** The line between two classes of the daily schedule; hidden before the first class. */
class DailyScheduleDividerViewHolder(private val binding: ItemTbselectClassDividerBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: DailyScheduleDividerItem) {
        // GONE also removes the line's space, so no gap is left before the first class.
        binding.divider.visibility = if (item.shouldShow) View.VISIBLE else View.GONE
    }

    companion object {
        val layoutRes = R.layout.item_tbselect_class_divider

        fun create(inflater: LayoutInflater, parent: ViewGroup) =
            DailyScheduleDividerViewHolder(ItemTbselectClassDividerBinding.inflate(inflater, parent, false))
    }
}
