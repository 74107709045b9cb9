/*
 * Wraps a list of Coupon entries, which is empty by default.
 */
package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep
import com.dornerio.tbapp.models.dynamicCoupons.Coupon

@Keep
data class DynamicCouponList(
    var couponList: List<Coupon> = emptyList()
)
