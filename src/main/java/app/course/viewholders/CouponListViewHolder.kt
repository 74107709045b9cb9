/*
 * Shows one row of coupons as a horizontally scrolling nested list. The factory inflates the
 * parent layout. Each bind builds a new CouponListAdapter with the course id and both view models,
 * attaches it with a horizontal LinearLayoutManager, then submits that row's coupons.
 */
package app.course.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.coupon.CouponApplyViewModel
import app.coupon.CouponSelectionViewModel
import com.dornerio.tbapp.models.velviRa.DynamicCouponList
import com.dornerio.tbapp.models.dynamicCoupons.Coupon
import com.dornerio.tbapp.select.R
import soldarix.CouponListAdapter
import databinding.DynamicCouponParentBinding

class CouponListViewHolder(
	private val binding: DynamicCouponParentBinding
): RecyclerView.ViewHolder(binding.root) {
	companion object Factory {
		fun create(inflater: LayoutInflater, viewGroup: ViewGroup): CouponListViewHolder {
			val binding = DataBindingUtil.inflate<DynamicCouponParentBinding>(inflater,
				R.layout.dynamic_coupon_parent, viewGroup, false)
			return CouponListViewHolder(binding)
		}
	}

	fun bind(
		dynamicCouponList: DynamicCouponList,
		courseId: String,
		couponCodeViewModel: CouponApplyViewModel,
		couponSharedViewModel: CouponSelectionViewModel
	) {
		// A new adapter on every bind means a recycled holder never keeps the previous row's
		// coupons or view models.
		val coupon: ListAdapter<Coupon, RecyclerView.ViewHolder> =
			CouponListAdapter(courseId, couponCodeViewModel, couponSharedViewModel)

		binding.rvCoupons.apply {
			layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)
			adapter = coupon
		}
		// The adapter is new and holds nothing yet, so ListAdapter treats every submitted coupon
		// as an insertion.
		coupon.submitList(dynamicCouponList.couponList)
	}
}
