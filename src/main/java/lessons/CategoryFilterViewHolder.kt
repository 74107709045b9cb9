/*
 * Shows one category chip in a filter row. It binds the group name, reports each click both to the
 * caller's listener and as an EventBus event, and styles the chip as selected or unselected by
 * comparing its own position with the selected one.
 */
package lessons

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.masterclass.R
import com.dornerio.tbapp.models.velviRa.SelectExploreEvent
import com.dornerio.tbapp.models.masterclassmodule.mcCategory.MCSuperGroup
import databinding.ItemCategoryFilterDashboardBinding
import de.greenrobot.event.EventBus

class CategoryFilterViewHolder(context: Context, private val binding: ItemCategoryFilterDashboardBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        val layoutRes: Int = R.layout.item_category_filter_dashboard
        fun create(context: Context, inflater: LayoutInflater, parent: ViewGroup): CategoryFilterViewHolder {

            val binding = DataBindingUtil.inflate<ItemCategoryFilterDashboardBinding>(inflater, layoutRes, parent, false)
            return CategoryFilterViewHolder(context, binding)
        }
    }

    /**
     * The click lambda captures position and item at bind time. The highlight is only decided
     * here, so after the caller changes the selection, rows must be rebound for the highlight to
     * move.
     */
    fun bind(item: MCSuperGroup, position: Int, currentPosition: Int, listener: (Int, MCSuperGroup) -> Unit) {
        binding.categoryText.text = item.name
        binding.categoryText.setOnClickListener {
            listener.invoke(position, item)
            EventBus.getDefault().post(SelectExploreEvent("MasterclassCategory", item.name))
        }

        // A selected chip gets white text, no stroke and a blue background. Any other chip gets
        // gray text, stroke width 2 and a transparent background. For example, with
        // currentPosition 1, only the row at position 1 is filled.
        if (currentPosition == position) {
            applyColors(
                    Color.WHITE,
                    0,
                    ContextCompat.getColor(binding.categoryText.context, com.dornerio.tbapp.resource_module.R.color.dodger_blue)
            )
        } else {
            applyColors(
                    ContextCompat.getColor(binding.categoryText.context, com.dornerio.tbapp.resource_module.R.color.cool_gray),
                    2,
                    Color.TRANSPARENT
            )
        }
    }

    /**
     * All three properties are set on every bind, so a recycled holder never keeps the previous
     * row's look.
     */
    private fun applyColors(titleColor: Int, strokeWidth: Int, backgroundColor: Int) {
        binding.categoryText.setTextColor(titleColor)
        binding.categoryCard.strokeWidth = strokeWidth
        binding.categoryText.setBackgroundColor(backgroundColor)
    }
}
