/*
 * Shows a won scholarship reward card in a RecyclerView and turns its apply action into a fresh
 * VelviRaActivity launch carrying the coupon. bind fills the discount and test texts, picks the
 * dark background when the theme preference is 1, and wires the apply button through
 * bindApplyButton. The holder must live inside a VelviRaActivity, since the click casts its
 * context to one.
 */
package app.course.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.common.setDebouncedClickListener
import com.dornerio.tbapp.models.scholarshipTest.courseReward.SelectRewardItem
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.resource_module.R
import com.dornerio.tbapp.select.velviRa.VelviRaActivity
import databinding.ScholarshipTestWonCardBinding

class ScholarshipRewardViewHolder(private val binding: ScholarshipTestWonCardBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Only the coupon's first product is used, so products must be non-empty. The click finishes
     * the current VelviRaActivity and starts a new one with that product, the coupon code and the
     * skill flag.
     */
    private fun bindApplyButton(item: SelectRewardItem) {
        val productId = item.coupon.products[0]
        val couponCode = item.coupon.code
        val isSkillCourse = item.isSkillCourse
        binding.scholarshipApplyTv.setDebouncedClickListener {
            val startParams = VelviRaActivity.VelviRaStartParams(productId, false, couponCode, isSkillCourse, "VelviRaActivity")
            (itemView.context as VelviRaActivity).finish()
            VelviRaActivity.start(itemView.context, startParams)
        }
    }

    fun bind(selectRewardItem: SelectRewardItem) {
        with(selectRewardItem) {
            // For a percent coupon of 20, {percent} is filled with 20. Any other type replaces
            // {percent}% with a rupee amount, so 500 becomes Rs. 500; that branch relies on the
            // string containing {percent}%.
            if (selectRewardItem.coupon.discountType == "percent") {
                binding.earnedTv.text = itemView.context.getString(R.string.scholarship_earned)
                    .replace("{percent}", selectRewardItem.coupon.discountValue.toString())
            } else {
                binding.earnedTv.text = itemView.context.getString(R.string.scholarship_earned)
                    .replace("{percent}%", "Rs. ${selectRewardItem.coupon.discountValue}")
            }
            binding.onCourseTv.text = itemView.context.getString(R.string.on_this_course).replace("{testName}", selectRewardItem.test.title)

            if (MySharedPreferences.getTheme() == 1) {
                binding.rewardCl.setBackgroundResource(R.drawable.ic_purple_bg_dark)
            }
            bindApplyButton(selectRewardItem)
        }

    }

    companion object {
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): ScholarshipRewardViewHolder {
            val binding = DataBindingUtil.inflate<ScholarshipTestWonCardBinding>(inflater, com.dornerio.tbapp.select.R.layout.scholarship_test_won_card, viewGroup, false)
            return ScholarshipRewardViewHolder(binding)
        }
    }
}
