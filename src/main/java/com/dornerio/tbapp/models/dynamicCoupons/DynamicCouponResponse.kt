/*
 * Wraps the coupon list under data.coupons, which is empty by default.
 */
package com.dornerio.tbapp.models.dynamicCoupons

import androidx.annotation.Keep

@Keep
class DynamicCouponResponse {
    var data: Data = Data()

    @Keep
    class Data {
        var coupons: List<Coupon> = emptyList()
    }
}
