/*
 * Renders a won scholarship pass coupon: a styled discount headline followed by the product title,
 * an unlock-all count read from MySharedPreferences, and the time left until the coupon expires.
 * bindPass fills the text, then calls setExpiry and finally bindClaimAction to wire the clicks.
 * The passes and unlock views open PassesActivity. The claim view opens a DeeplinkPaymentDialog
 * for the product id and reward amount. Every bind reinstalls the handlers with the current item
 * captured.
 */
package app.scholarship.views

import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.ui.activities.dashboard.passes.PassesActivity
import com.dornerio.tbapp.android.ui.activities.testpromotion.TestPromotionActivity
import com.dornerio.tbapp.android.ui.common.dialog.deeplinkPayment.DeeplinkPaymentDialog
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.scholarshipTest.rewards.ScholarshipPassWon
import com.dornerio.tbapp.prefs.MySharedPreferences
import common.setDebouncedClick
import databinding.ScholarshipCoursePromotionCardPassBinding
import java.util.Date

class ScholarshipPassViewHolder(
    private val binding: ScholarshipCoursePromotionCardPassBinding
) : RecyclerView.ViewHolder(binding.root) {

    private fun bindClaimAction(won: ScholarshipPassWon) {
        // The passes and unlock views both start PassesActivity with no extras.
        binding.passes.setOnClickListener { onPassesClicked(this, it) }
        binding.claimPassCl.setDebouncedClick {
            val amount = won.scholarshipRewards?.data?.summary?.scholReward
            val productId = won.scholarshipRewards?.data?.product?.id
            // Without a product id the claim click does nothing; the amount is passed on even if
            // null.
            productId?.let {
                DeeplinkPaymentDialog
                    .newInstance(DeeplinkPaymentDialog.DeeplinkPaymentDialogParams(productId, amount))
                    .show((itemView.context as TestPromotionActivity).supportFragmentManager, "TestPromotionActivity")
            }
        }
        binding.unlock.setOnClickListener { onUnlockClicked(this, it) }
    }

    private fun onPassesClicked(holder: ScholarshipPassViewHolder, view: View) {
        val i = Intent(holder.itemView.context, PassesActivity::class.java)
        holder.itemView.context.startActivity(i)
    }

    private fun onUnlockClicked(holder: ScholarshipPassViewHolder, view: View) {
        val i = Intent(holder.itemView.context, PassesActivity::class.java)
        holder.itemView.context.startActivity(i)
    }

    fun bindPass(won: ScholarshipPassWon) {
        val discount = "${won.scholarshipRewards?.data?.coupon?.discountValue}"
        val title = "${won.scholarshipRewards?.data?.product?.titles}"
        // For "percent" only {percent} is replaced, e.g. discountValue 20 gives "20%". Any other
        // type replaces "{percent}%" as a whole with "Rs. 20". That works only if the resource has
        // % directly after the placeholder.
        val discountAmount: String = if (won.scholarshipRewards?.data?.coupon?.discountType == "percent")
            itemView.context.getString(R.string.discount).replace("{percent}", discount)
        else
            itemView.context.getString(R.string.discount).replace("{percent}%", "Rs. $discount")
        val titleText = SpannableStringBuilder(discountAmount)
        // The span is set before the yearly text is appended. With SPAN_INCLUSIVE_EXCLUSIVE, text
        // added at the end is not covered, so only the discount part gets TitleSemiBoldLight.
        titleText.setSpan(
            TextAppearanceSpan(itemView.context, R.style.TitleSemiBoldLight),
            0, titleText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        binding.title.text = titleText.append(itemView.context.getString(R.string.on_yearly_tb_).replace("{Pass}", title))
        // {number} is filled with the target count stored in MySharedPreferences, not with a value
        // from the coupon.
        binding.unlockAll.text = itemView.context.getString(R.string.unlock_all).replace("{number}", "${MySharedPreferences.getTargetCount()}")

        val expiresTime = won.scholarshipRewards?.data?.coupon?.expiresOn
        setExpiry(expiresTime)
        bindClaimAction(won)
    }

    fun setExpiry(expiresTime: String?) {
        val date = DateUtils.parseDate(expiresTime)
        val curDate = Date()
        // When DateUtils.compareDates reports 0 for now and the expiry, getRemainingDayAndTime
        // formats the time left. Any other result uses getRemainingDaysandHours. Both results go
        // into the {time} slot of expires_in_time.
        if (DateUtils.compareDates(curDate, date) == 0) {
            val expiryTime = itemView.context.getString(R.string.expires_in_time).replace(
                "{time}",
                DateUtils.getRemainingDayAndTime(curDate, date)
            )
            binding.expiry.text = expiryTime
        } else {
            val expiryTime = itemView.context.getString(R.string.expires_in_time).replace(
                "{time}",
                DateUtils.getRemainingDaysandHours(curDate, date)
            )
            binding.expiry.text = expiryTime
        }
    }

    companion object Factory {
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): ScholarshipPassViewHolder {
            val binding: ScholarshipCoursePromotionCardPassBinding = DataBindingUtil.inflate(
                inflater, R.layout.scholarship_course_promotion_card_pass, viewGroup, false
            )
            return ScholarshipPassViewHolder(binding)
        }
    }
}
