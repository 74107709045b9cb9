/*
 * Binds one RecyclerView row from a SubmitTestData item: a label from a string resource, an icon
 * and a value. Items whose itemColor is "1" show the current countdown text from
 * CountDownTimerViewModel in a fixed blue. All other items show their stored value in the theme's
 * title color. Instances come from create, which inflates the row layout without attaching it to
 * the parent.
 */
package app.testsubmit

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.tests.asm.customClasses.SubmitTestData
import com.dornerio.tbapp.test.CountDownTimerViewModel
import com.dornerio.tbapp.test.R
import app.common.ThemeUtils
import databinding.ItemSubmitTestLayoutBinding

class SubmitTestViewHolder(private val binding: ItemSubmitTestLayoutBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {

        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): SubmitTestViewHolder {
            val binding = DataBindingUtil.inflate<ItemSubmitTestLayoutBinding>(
                inflater,
                layoutId,
                viewGroup,
                false,
            )
            return SubmitTestViewHolder(binding)
        }

        val layoutId: Int
            get() = layoutRes

        private val layoutRes: Int
            get() = R.layout.item_submit_test_layout
    }

    fun bind(submitTestItem: SubmitTestData, countDownViewModel: CountDownTimerViewModel?) {
        binding.itemNameTv.text = itemView.context.getString(submitTestItem.itemName)
        binding.itemIconIv.setImageResource(submitTestItem.resourceId)
        if (submitTestItem.itemColor == "1") {
            // Falls back to the stored value when no timer view model is passed or the timer has
            // no text yet.
            binding.itemValueTv.text = countDownViewModel?.timerText?.value ?: submitTestItem.itemValue
            binding.itemValueTv.setTextColor(ContextCompat.getColor(itemView.context, com.dornerio.tbapp.resource_module.R.color.dodger_blue))
        } else {
            binding.itemValueTv.setTextColor(ThemeUtils.getThemeColor(itemView.context, com.dornerio.tbapp.resource_module.R.attr.title_text))
            binding.itemValueTv.text = submitTestItem.itemValue
        }
    }
}
