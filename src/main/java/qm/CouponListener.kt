package qm

import android.view.View
import com.dornerio.tbapp.models.mockTest.TestPassCouponItem

/** Clicks on a coupon shown with the test passes. */
interface CouponListener {
    fun onCouponClick(view: View, coupon: TestPassCouponItem)
    fun onCouponSelected(view: View, coupon: TestPassCouponItem)
}
