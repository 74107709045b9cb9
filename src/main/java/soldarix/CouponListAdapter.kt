/*
 * Feeds coupons to CouponViewHolder rows and hands every row the same courseId and both coupon
 * view models, so a row's apply or clear acts on shared state. Each submitted list is diffed with
 * CouponDiffCallback, and only the rows it reports as changed are rebound.
 */
package soldarix

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.coupon.CouponApplyViewModel
import app.coupon.CouponSelectionViewModel
import app.course.viewholders.CouponViewHolder
import com.dornerio.tbapp.models.dynamicCoupons.Coupon

/**
 * The row of coupons offered for one course; each row applies its coupon to courseId or clears it.
 */
class CouponListAdapter(
    private val courseId: String,
    private val couponCodeViewModel: CouponApplyViewModel,
    private val couponSharedViewModel: CouponSelectionViewModel
) : ListAdapter<Coupon, RecyclerView.ViewHolder>(CouponDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        CouponViewHolder.create(LayoutInflater.from(parent.context), parent)

    /**
     * The cast holds because onCreateViewHolder returns only CouponViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CouponViewHolder).bind(getItem(position), courseId, couponCodeViewModel, couponSharedViewModel)
    }

    private class CouponDiffCallback : DiffUtil.ItemCallback<Coupon>() {
        /**
         * The coupon code is the row's identity, so a new list holding the same code keeps that
         * row in place.
         */
        override fun areItemsTheSame(oldItem: Coupon, newItem: Coupon) = oldItem.code == newItem.code

        /**
         * Only these four fields count: a coupon whose isApplied flips is rebound, while a change
         * to any other field leaves the row as drawn.
         */
        override fun areContentsTheSame(oldItem: Coupon, newItem: Coupon) =
            oldItem.code == newItem.code && oldItem.isApplied == newItem.isApplied &&
                oldItem.shortDesc == newItem.shortDesc && oldItem.longDesc == newItem.longDesc
    }
}
