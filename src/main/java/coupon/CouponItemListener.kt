package coupon

import android.view.View
import com.dornerio.tbapp.models.mockTest.TestPassCouponItem

/** A coupon row's two actions: apply it, or dismiss it. */
interface CouponItemListener {
    fun onCouponApply(view: View, coupon: TestPassCouponItem)
    fun onCouponDismiss(view: View, coupon: TestPassCouponItem)
}
