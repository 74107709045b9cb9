/*
 * Shows a price row that appears only when a coupon is applied. bind either collapses the row to
 * zero height and hides it, or restores wrap-content height, shows the row and fills in the new
 * price. When an old price is known it also fills the old price and the saving. On each coupon
 * bind, the five old-price and discount views are set to either gone or visible, so a reused
 * holder does not keep the state of an earlier item.
 */
package app.course.viewholders

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.velviRa.PricingDetailsData
import com.dornerio.tbapp.select.R
import app.course.databinding.PricingDetailsBinding

class PricingDetailsViewHolder(val binding: PricingDetailsBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {

        val layoutId get() = R.layout.item_pricing_details

        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): PricingDetailsViewHolder {
            val binding: PricingDetailsBinding =
                    DataBindingUtil.inflate(
                            inflater,
                            R.layout.item_pricing_details,
                            viewGroup,
                            false
                    )
            return PricingDetailsViewHolder(binding)
        }
    }

    @SuppressLint("SetTextI18n")
    fun bind(pricingDetailsData: PricingDetailsData) {
        if (pricingDetailsData.isCouponApplied) {
            (binding.root.layoutParams).let { layoutParams ->
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                binding.root.layoutParams = layoutParams
            }
            binding.root.visibility = View.VISIBLE

            if (pricingDetailsData.oldPrice == null) {
                binding.strikeLabel.visibility = View.GONE
                binding.oldPriceTv.visibility = View.GONE
                binding.discountBadge.visibility = View.GONE
                binding.discountTv.visibility = View.GONE
                binding.discountLabel.visibility = View.GONE
            }

            pricingDetailsData.oldPrice?.let {
                // toInt drops any fraction before the subtraction. For example, an old price of
                // 999 and a new price of 749 show a saving of "- " followed by the amount 250.
                val mrpPriceInt = it.toInt()
                // The rupee_amount string is expected to contain a {amount} token, which is
                // replaced by the number as text.
                binding.oldPriceTv.text = binding.root.context.getString(com.dornerio.tbapp.resource_module.R.string.rupee_amount).replace("{amount}", it.toString())

                val discountAmount = (mrpPriceInt - pricingDetailsData.newPrice)
                binding.discountTv.text = "- ${binding.root.context.getString(com.dornerio.tbapp.resource_module.R.string.rupee_amount).replace("{amount}", discountAmount.toString())}"

                binding.strikeLabel.visibility = View.VISIBLE
                binding.oldPriceTv.visibility = View.VISIBLE
                binding.discountBadge.visibility = View.VISIBLE
                binding.discountTv.visibility = View.VISIBLE
                binding.discountLabel.visibility = View.VISIBLE
            }
            binding.newPriceTv.text = binding.root.context.getString(com.dornerio.tbapp.resource_module.R.string.rupee_amount).replace("{amount}", pricingDetailsData.newPrice.toString())
        } else {
            (binding.root.layoutParams).let { layoutParams ->
                layoutParams.height = 0
                binding.root.layoutParams = layoutParams
            }
            binding.root.visibility = View.GONE
        }
    }
}
