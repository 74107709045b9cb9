/*
 * Shows one coupon card and lets the user claim or release it. bind fills in the texts, sets the
 * click listeners for the coupon's current isApplied value, then draws the claimed or unclaimed
 * look. Claiming calls CouponApplyViewModel.applyCoupon. Releasing sets isApplied to false and
 * calls CouponSelectionViewModel.clearCoupon. Both show methods set the same views, so whichever
 * runs last decides how the card looks.
 */
package app.course.viewholders

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.coupon.CouponApplyViewModel
import app.coupon.CouponSelectionViewModel
import com.dornerio.tbapp.models.dynamicCoupons.Coupon
import com.dornerio.tbapp.resource_module.R
import databinding.CouponCourseItemBinding

class CouponViewHolder(
	private val binding: CouponCourseItemBinding
): RecyclerView.ViewHolder(binding.root) {
	companion object Factory {
		fun create(inflater: LayoutInflater, viewGroup: ViewGroup): CouponViewHolder {
			val binding = DataBindingUtil.inflate<CouponCourseItemBinding>(inflater,
				com.dornerio.tbapp.select.R.layout.dynamic_coupon_course_item, viewGroup, false)
			return CouponViewHolder(binding)
		}
	}

	/**
	 * Read once at construction, before showClaimedState can turn the title gray. This lets
	 * showUnclaimedState restore the layout's own title colors on a recycled holder.
	 */
	private val defaultTitleColors = binding.textTitle.textColors

	private fun bindClickListeners(
		coupon: Coupon,
		courseId: String,
		couponCodeApplyViewModel: CouponApplyViewModel,
		couponSharedViewModel: CouponSelectionViewModel
	){
		// The description's action is chosen from isApplied when bind runs. setOnClickListener
		// replaces any listener left from an earlier bind, so only the action chosen here stays
		// attached.
		if (coupon.isApplied) {
			binding.textDescription.setOnClickListener {
				coupon.isApplied = false
				couponSharedViewModel.clearCoupon()
				showUnclaimedState()
			}
		} else {
			binding.textDescription.setOnClickListener {
				couponCodeApplyViewModel.applyCoupon(coupon.code, courseId, "course")
				showClaimedState()
			}
		}

		// The cross releases the coupon whatever state the card was bound in. It can only be
		// tapped in the claimed look, because showUnclaimedState makes it invisible.
		binding.crossImage.setOnClickListener {
			coupon.isApplied = false
			couponSharedViewModel.clearCoupon()
			showUnclaimedState()
		}
	}

	private fun showUnclaimedState() {
		binding.crossImage.visibility = View.INVISIBLE
		binding.textDescription.text = itemView.context.getString(R.string.claim_coupon)
		binding.root.setBackgroundResource(R.drawable.coupon_bg_red)
		binding.offerImage.setImageResource(R.drawable.inactive_coupon_ic)
		binding.textTitle.setTextColor(defaultTitleColors)
	}

	private fun showClaimedState() {
		binding.textDescription.text = itemView.context.getString(R.string.coupon_claimed)
		binding.crossImage.visibility = View.VISIBLE
		binding.root.setBackgroundResource(R.drawable.coupon_bg)
		binding.offerImage.setImageResource(R.drawable.active_coupon_ic)
		binding.textTitle.setTextColor(Color.parseColor("#8a8a8a"))
	}

	fun bind(
		coupon: Coupon,
		courseId: String,
		couponCodeApplyViewModel: CouponApplyViewModel,
		couponSharedViewModel: CouponSelectionViewModel
	) {
		binding.textTitle.text = coupon.shortDesc
		binding.textSubtitle.text = coupon.longDesc

		bindClickListeners(coupon, courseId, couponCodeApplyViewModel, couponSharedViewModel)

		// Runs after the listeners are set, so the look and the description's action both follow
		// the same isApplied value.
		if (coupon.isApplied) {
			showClaimedState()
		} else {
			showUnclaimedState()
		}
	}
}
