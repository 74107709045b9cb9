/*
 * Binds one test row of the unpurchased module list and forwards taps to CourseItemActions. bind
 * sets the title, date and bundle, and hides the date when isDateVisible is false. Once curTime
 * passes startTime, the date text becomes metaData. The demo label follows the bundle's isDemo,
 * the current item gets a grey background, and other items get a throttled row click.
 */
package app.course.viewholders2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.setThrottledClickListener
import app.course.databinding.TestActiveItemBinding
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedTestItemViewType
import com.dornerio.tbapp.resource_module.R

class UnpurchasedTestViewHolder(val binding: TestActiveItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(clickListener: CourseItemActions, testItemViewType: UnpurchasedTestItemViewType) {

        binding.tvTestItemName.text = testItemViewType.getTitle(
            itemView.context
        )
        binding.tvTestItemDate.text = testItemViewType.date
        binding.setBundle(testItemViewType.selvoLiaModuleBundle)

        // GONE removes the date from the layout entirely, so the row shrinks when no date is
        // shown.
        if (testItemViewType.isDateVisible) binding.tvTestItemDate.visibility =
            View.VISIBLE else binding.tvTestItemDate.visibility =
            View.GONE

        val startTime = testItemViewType.startTime
        val curTime = testItemViewType.curTime

        if (startTime != null && curTime != null) {
            // Example: startTime 1000 and curTime 1001 show metaData. If either value is null, the
            // date text stays as set above.
            if (curTime > startTime) {
                binding.tvTestItemDate.text = testItemViewType.metaData
            }
        }

        if (testItemViewType.selvoLiaModuleBundle.isDemo == true) {
            binding.tvDemo.visibility = View.VISIBLE
        } else {
            binding.tvDemo.visibility = View.GONE
        }

        // In this branch the current item only changes its background; no click listener is set
        // here.
        if (testItemViewType.isCurrentEntity) {
            binding.clTestItem.setBackgroundResource(R.drawable.bg_user_background_grey)
        } else {
            if (testItemViewType.isForNextActivity){
                binding.clTestItem.setPadding(0, 16, 0, 16)
            }
            binding.allItemsCl.setThrottledClickListener {
                clickListener.onItemClicked(testItemViewType.selvoLiaModuleBundle)
            }
        }

        // imgFreeDemo is only changed in this case, at 60% opacity.
        if (testItemViewType.isForNextActivity){
            binding.imgFreeDemo.visibility = View.VISIBLE
            binding.imgFreeDemo.alpha = 0.6f
        }
    }
}
