/*
 * Binds the coupon row of the pass sheet list and routes its two links to the shared
 * CouponPassViewModel. bind chooses among three looks from two flags on the coupon. An applied
 * coupon that holds for the selected pass shows a green tick, the applied label and the remove
 * link. An applied coupon that does not hold hides remove and says so. With no coupon applied, the
 * row shows the offer icon and remote-config texts.
 */
package app.pass

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.ThemeUtils
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.models.tbPassBottomSheet.TBPassBottomSheetCoupon
import com.dornerio.tbapp.payment.R

/**
 * The coupon strip under the passes: whether a coupon is applied (and holds for the selected pass);
 * "more offers" opens the coupon sheet, "remove" drops the coupon.
 */
class CouponCodeViewHolder(view: View, private val viewModel: CouponPassViewModel) : RecyclerView.ViewHolder(view) {
    /**
     * Views are looked up once per holder and reused for every coupon bound to it.
     */
    private val tick: ImageView = view.findViewById(R.id.tick_iv)
    private val couponCode: TextView = view.findViewById(R.id.coupon_code_tv)
    private val remove: TextView = view.findViewById(R.id.coupon_code_remove_tv)
    private val moreOffers: TextView = view.findViewById(R.id.more_offer_tv)

    /**
     * Every branch sets remove's visibility, the tick image and the coupon text, so a recycled
     * holder keeps nothing from the coupon it showed before.
     */
    fun bind(coupon: TBPassBottomSheetCoupon) {
        val context = itemView.context
        remove.text = context.getString(com.dornerio.tbapp.resource_module.R.string.remove_with_underline)
        if (coupon.isApplied) {
            // Read only when isApplied is true; for a coupon that is not applied, this flag has no
            // effect.
            if (coupon.isCouponAppliedOnSelectedPass) {
                remove.visibility = View.VISIBLE
                tick.setImageResource(com.dornerio.tbapp.resource_module.R.drawable.ic_green_tick)
                couponCode.text = context.getString(com.dornerio.tbapp.resource_module.R.string.offer_applied)
            } else {
                remove.visibility = View.GONE
                tick.setImageResource(com.dornerio.tbapp.resource_module.R.drawable.flag_option_selected)
                couponCode.text =
                    context.getString(com.dornerio.tbapp.resource_module.R.string.coupon_not_applicable_on_selected_pass)
            }
            // Both applied looks share this CTA text, read from remote config on every bind.
            moreOffers.text = RemoteConfigManager.getInstance().dynamicCouponMoreOffersCta
        } else {
            remove.visibility = View.GONE
            // The icon is a theme attribute resolved to a drawable id, so it follows the current
            // theme.
            tick.setImageResource(
                ThemeUtils.getResourceId(context, com.dornerio.tbapp.resource_module.R.attr.ic_offer_tag_circular)
            )
            couponCode.text = RemoteConfigManager.getInstance().dynamicCouponText
            moreOffers.text = RemoteConfigManager.getInstance().dynamicCouponViewOffersCta
        }
        // Listeners are replaced on each bind and capture only the view model, not the coupon.
        moreOffers.setOnClickListener { viewModel.showLoading() }
        remove.setOnClickListener { viewModel.resetCoupon() }
    }

    companion object {
        /**
         * Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
         */
        fun create(inflater: LayoutInflater, parent: ViewGroup, viewModel: CouponPassViewModel) = CouponCodeViewHolder(
            inflater.inflate(R.layout.course_pass_item_couponcode, parent, false), viewModel
        )
    }
}
