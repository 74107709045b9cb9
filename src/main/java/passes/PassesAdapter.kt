package passes

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.pass.CouponPassViewModel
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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == COUPONS) object : RecyclerView.ViewHolder(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }) {}
        else PassViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (holder is PassViewHolder) holder.bind(item as TBPass) else bindCoupons(holder.itemView as LinearLayout, item)
    }

    private fun bindCoupons(row: LinearLayout, item: Any) {
        row.removeAllViews()
        (item as? DynamicCouponList)?.couponList?.forEach { coupon ->
            row.addView(TextView(context).apply {
                text = "${coupon.code}  ${coupon.shortDesc}"
                isActivated = coupon.isApplied
                setOnClickListener { dynamicCouponViewModel.applyCoupon(coupon.code) }
            })
        }
    }

    inner class PassViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.pass_card_title_tv)
        private val duration: TextView = view.findViewById(R.id.pass_card_duration_tv)
        private val cost: TextView = view.findViewById(R.id.pass_card_cost_tv)
        private val oldCost: TextView = view.findViewById(R.id.pass_card_old_cost_tv)
        private val knowMore: TextView = view.findViewById(R.id.pass_card_know_more_tv)

        fun bind(pass: TBPass) {
            title.text = pass.title
            duration.text = itemView.resources.getQuantityString(R.plurals.pass_card_days, pass.durationInDays, pass.durationInDays)
            cost.text = "\u20B9${pass.cost}"
            oldCost.visibility = if (pass.oldCost > pass.cost) View.VISIBLE else View.GONE
            oldCost.text = "\u20B9${pass.oldCost}"
            oldCost.paintFlags = oldCost.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            itemView.isActivated = pass.isSelected
            itemView.setOnClickListener {
                couponViewModel.setSelectedPass(pass)
                couponViewModel.setSelectedPassId(pass._id)
                couponViewModel.filterDisplayedByPass(pass._id)
            }
            knowMore.setOnClickListener { couponViewModel.onPassClicked(pass) }
        }
    }

    private object Diff : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any) =
            if (oldItem is TBPass && newItem is TBPass) oldItem._id == newItem._id else oldItem.javaClass == newItem.javaClass

        override fun areContentsTheSame(oldItem: Any, newItem: Any) =
            if (oldItem is TBPass && newItem is TBPass)
                oldItem.isSelected == newItem.isSelected && oldItem.cost == newItem.cost && oldItem.title == newItem.title
            else oldItem == newItem
    }

    private companion object {
        const val COUPONS = 1
    }
}
