package coupon

import android.view.View
import com.dornerio.tbapp.models.mockTest.TestPassCouponItem

/** A coupon card on screen: shown, or tapped. */
interface CouponActionListener {
    fun onCouponShown(view: View, coupon: TestPassCouponItem)
    fun onCouponClicked(view: View, coupon: TestPassCouponItem)
}
