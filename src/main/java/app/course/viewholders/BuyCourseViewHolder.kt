/*
 * Shows a purchase card in a RecyclerView. bind fills the discount label, the sale badge, and the
 * current and old prices from a BuyCourseItem, then wires the buy button. A tap on that button
 * posts a new BuyCourseEvent on the default EventBus. The event carries no item data, so
 * subscribers decide what is being bought. Instances come from create, which inflates the layout
 * through data binding.
 */
package app.course.viewholders

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.velviRa.BuyCourseEvent
import com.dornerio.tbapp.models.velviRa.BuyCourseItem
import com.dornerio.tbapp.ui.R
import de.greenrobot.event.EventBus
import uibindings.BuyCourseBinding

class BuyCourseViewHolder(private val binding: BuyCourseBinding) : RecyclerView.ViewHolder(binding.root) {

    private fun bindPlaceholder(item: BuyCourseItem) {

    }

    /**
     * The struck-through old price appears only when oldCost exceeds cost; otherwise its text is
     * cleared. Both prices use the same escaped currency character as a prefix.
     */
    private fun bindPrice(item: BuyCourseItem) {
        binding.textPrice.text = "\u20b9" + item.cost
        if (item.oldCost > item.cost) {
            binding.textPriceOld.text = "\u20b9 " + item.oldCost
            binding.textPriceOld.paintFlags = binding.textPriceOld.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            binding.textPriceOld.text = ""
        }
    }

    private fun bindOfferBadge(item: BuyCourseItem) {
        if (item.isOffer) {
            binding.imageBadge.badgeSale.visibility = View.VISIBLE
            binding.imageBadge.imageDiscountBefore.visibility = View.VISIBLE
        } else {
            binding.imageBadge.badgeSale.visibility = View.GONE
            binding.imageBadge.imageDiscountBefore.visibility = View.GONE
        }
    }

    /**
     * The percentage is truncated, not rounded. For example, oldCost 500 and cost 333 give 167 /
     * 500.0 = 0.334, so the text is "33% OFF". Converting the divisor to Double keeps the
     * fraction, and a result of zero or less hides the label.
     */
    private fun bindDiscount(item: BuyCourseItem) {
        val discountPer: Int =
            (100 * ((item.oldCost - item.cost) / item.oldCost.toDouble())).toInt()
        if (discountPer > 0) {
            binding.imageBadge.textDiscount.apply {
                visibility = View.VISIBLE
                text = "$discountPer% OFF"
            }
        } else {
            binding.imageBadge.textDiscount.visibility = View.GONE
        }
    }

    private fun bindBuyClick(item: BuyCourseItem) {
        binding.buttonBuyNow.setOnClickListener { onBuyClick() }
    }

    fun bind(buyCourseItem: BuyCourseItem) {
        bindDiscount(buyCourseItem)
        bindOfferBadge(buyCourseItem)
        bindPrice(buyCourseItem)
        bindPlaceholder(buyCourseItem)
        bindBuyClick(buyCourseItem)
    }

    companion object {
        private fun onBuyClick() {
            EventBus.getDefault().post(BuyCourseEvent())
        }

        /**
         * attachToRoot is false because the RecyclerView attaches the holder's view itself.
         */
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): BuyCourseViewHolder {
            val binding = DataBindingUtil.inflate<BuyCourseBinding>(
                inflater,
                R.layout.course_selling_buy_course_item,
                viewGroup,
                false
            )

            return BuyCourseViewHolder(binding)
        }
    }
}
