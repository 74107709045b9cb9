/*
 * Mixes two row kinds in one list. TBPass items become pass cards inflated from a layout whose
 * resource id doubles as the view type, and any other item becomes a vertical column of coupon
 * text rows built in code. The diff matches passes by id and other items by class, and compares a
 * pass only on selection, cost and title.
 */
package passes

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.pass.CouponPassViewModel
import app.pass.PassCardViewHolder
import app.passes.PassesViewModel
import com.dornerio.tbapp.models.passes.TBPass
import com.dornerio.tbapp.models.velviRa.DynamicCouponList
import com.dornerio.tbapp.payment.R
import solveTor.DynamicCouponViewModelV2

/**
 * The passes page's rows: a card per pass (tapping it selects the pass the sticky buy button buys,
 * "Know more" opens its details) and the offers row of dynamic coupons (tapping one applies it).
 */
class PassesAdapter(
    private val context: Context,
    @Suppress("UNUSED_PARAMETER") viewModel: PassesViewModel,
    private val couponViewModel: CouponPassViewModel,
    private val dynamicCouponViewModel: DynamicCouponViewModelV2,
    @Suppress("UNUSED_PARAMETER") fragmentManager: FragmentManager
) : ListAdapter<Any, RecyclerView.ViewHolder>(Diff) {

    override fun getItemViewType(position: Int) =
        if (getItem(position) is TBPass) R.layout.tb_pass_bottomsheet_item_card_new else COUPONS

    /**
     * The coupon row's holder is a bare vertical LinearLayout, and its children are rebuilt on
     * every bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == COUPONS) object : RecyclerView.ViewHolder(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }) {}
        else PassCardViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false), couponViewModel)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (holder is PassCardViewHolder) holder.bind(item as TBPass) else bindCoupons(holder.itemView as LinearLayout, item)
    }

    private fun bindCoupons(row: LinearLayout, item: Any) {
        // Clearing first keeps rebound or recycled rows from piling up coupons from earlier binds.
        row.removeAllViews()
        (item as? DynamicCouponList)?.couponList?.forEach { coupon ->
            row.addView(TextView(context).apply {
                text = "${coupon.code}  ${coupon.shortDesc}"
                isActivated = coupon.isApplied
                // A tap passes only the coupon's code to the coupon view model.
                setOnClickListener { dynamicCouponViewModel.applyCoupon(coupon.code) }
            })
        }
    }

    private object Diff : DiffUtil.ItemCallback<Any>() {
        /**
         * Two non-pass items of the same class, such as two coupon lists, count as the same row,
         * so a new coupon list rebinds the existing row in place.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any) =
            if (oldItem is TBPass && newItem is TBPass) oldItem._id == newItem._id else oldItem.javaClass == newItem.javaClass

        override fun areContentsTheSame(oldItem: Any, newItem: Any) =
            if (oldItem is TBPass && newItem is TBPass)
                /**
                 * Other pass fields are ignored, so a change in them alone does not rebind the
                 * card.
                 */
                oldItem.isSelected == newItem.isSelected && oldItem.cost == newItem.cost && oldItem.title == newItem.title
            else oldItem == newItem
    }

    private companion object {
        const val COUPONS = 1
    }
}
