/*
 * Shows one option of a report-question list and lets the user toggle it by tapping the row. bind
 * sets the option label from a string resource and hides the divider on the last option. Each tap
 * flips the row between a highlighted look and the theme's default look, tracked by the selected
 * field, and then reports the option's englishValue through the optional callback.
 */
package test.report.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.common.ThemeUtils
import app.common.setSafeOnClickListener
import com.dornerio.tbapp.models.tests.asm.customClasses.ReportQuestionData
import com.dornerio.tbapp.resource_module.R as ResourceR
import com.dornerio.tbapp.test.R
import com.dornerio.tbapp.test.TestActionCallback
import com.dornerio.tbapp.test.databinding.ItemReportQuestionBinding

class ReportQuestionViewHolder(val binding: ItemReportQuestionBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * True while the row shows the theme default look. It starts true, so the first tap applies
     * the highlighted style.
     */
    var selected: Boolean = true

    fun bind(item: ReportQuestionData, actionCallback: TestActionCallback?) {
        binding.optionTv.text = itemView.context.getString(item.optionName)
        // The divider separates rows, so the final option drops it. The else branch restores it
        // because a recycled holder may still carry GONE from an earlier last-option bind.
        if (item.isLastOption) {
            binding.divider.visibility = View.GONE
        } else {
            binding.divider.visibility = View.VISIBLE
        }

        // Example: the first tap turns the row grayish blue with the danger icon and black text
        // and sets selected to false. A second tap reads theme attributes to restore the text
        // color, background and icon, and sets it back to true.
        binding.root.setSafeOnClickListener {
            if (selected) {
                binding.root.setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        ResourceR.color.grayish_blue
                    )
                )
                binding.optionIv.setImageDrawable(
                    ContextCompat.getDrawable(
                        itemView.context,
                        ResourceR.drawable.ic_danger
                    )
                )
                binding.optionTv.setTextColor(
                    ContextCompat.getColor(itemView.context, ResourceR.color.black)
                )
                selected = false
            } else {
                binding.optionTv.setTextColor(
                    ThemeUtils.getThemeColor(
                        itemView.context, ResourceR.attr.color_textPrimary
                    )
                )
                binding.root.setBackgroundColor(
                    ThemeUtils.getThemeColor(
                        itemView.context, ResourceR.attr.color_appSecondaryBackground
                    )
                )
                binding.optionIv.setImageDrawable(
                    ContextCompat.getDrawable(
                        itemView.context,
                        ThemeUtils.getThemeDrawable(itemView.context, ResourceR.attr.ic_report)
                    )
                )
                selected = true
            }
            // Called on every tap, both when highlighting and when restoring, with the same
            // englishValue, so the callback is not told which way the toggle went.
            actionCallback?.onSkip(item.englishValue)
        }
    }

    companion object {
        val layoutId: Int = R.layout.item_report_question

        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): ReportQuestionViewHolder {
            val binding =
                DataBindingUtil.inflate<ItemReportQuestionBinding>(
                    inflater,
                    layoutId,
                    viewGroup,
                    false
                )
            return ReportQuestionViewHolder(binding)
        }
    }
}
