/*
 * A toggle row that expands or collapses the daily schedule list. `bind` shows the label stored on
 * the item and sets a click listener. The companion's `onViewMoreClick` first passes the item to
 * the view model's `expandViewMore`, then flips `shouldExpand` and switches the label between
 * "view less" and "view more". The toggle state lives on the item, so a rebound holder shows the
 * latest label.
 */
package app.select.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.select.viewmodel.TestBookSelectViewModel
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleViewMoreItem
import com.dornerio.tbapp.select.R
import bindings.ViewMoreBinding

class ViewMoreViewHolder(
    val binding: ViewMoreBinding,
    val viewModel: TestBookSelectViewModel
) : RecyclerView.ViewHolder(binding.root) {

    companion object Factory {
        val layoutRes = R.layout.item_tbselect_view_more


        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            fragmentManager: FragmentManager,
            viewModel: TestBookSelectViewModel
        ): ViewMoreViewHolder {

            val binding: ViewMoreBinding = DataBindingUtil.inflate(
                inflater,
                layoutRes,
                parent,
                false
            )
            return ViewMoreViewHolder(
                binding, viewModel
            )
        }

        private fun onViewMoreClick(
            viewHolder: ViewMoreViewHolder,
            viewmoreItem: DailyScheduleViewMoreItem,
            it: View
        ) {
            // Runs before the flag is flipped, so the view model receives the item with its value
            // from before the click.
            viewHolder.viewModel.expandViewMore(viewmoreItem)
            // For example, with `shouldExpand` true, a click sets it to false and shows
            // `view_less_cap`. The next click sets it back to true and shows `view_more_cap`.
            if(viewmoreItem.shouldExpand){
                viewmoreItem.shouldExpand = false
                viewmoreItem.textResId = com.dornerio.tbapp.resource_module.R.string.view_less_cap
                viewHolder.binding.tvViewMore.setText(
                    viewHolder.binding.root.context.resources.getString(
                        viewmoreItem.textResId
                    )
                )
            }else{
                viewmoreItem.shouldExpand = true
                viewmoreItem.textResId = com.dornerio.tbapp.resource_module.R.string.view_more_cap
                viewHolder.binding.tvViewMore.setText(
                    viewHolder.binding.root.context.resources.getString(
                        viewmoreItem.textResId
                    )
                )
            }
        }
    }

    fun bind(item: DailyScheduleViewMoreItem) {
        // Reads `textResId`, which the click handler overwrites, so rebinding shows the label from
        // the most recent toggle.
        binding.tvViewMore.setText(binding.root.context.resources.getString(item.textResId))
        binding.tvViewMore.setOnClickListener {
            onViewMoreClick(this, item, it)
        }
    }


}
