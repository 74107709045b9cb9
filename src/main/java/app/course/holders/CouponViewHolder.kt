/*
 * Binds a coupon row by setting the coupon and its listener as binding variables.
 */
package app.course.holders

import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.viewType.CouponItem
import coupons.CouponListener
import databinding.CouponBinding

class CouponViewHolder(private val binding: CouponBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(listener: CouponListener, couponItem: CouponItem) {
        binding.couponItem = couponItem
        binding.listener = listener
        // Applies the bindings now rather than on the next frame, so a recycled row shows the new
        // coupon as soon as bind returns.
        binding.executePendingBindings()
    }

}
