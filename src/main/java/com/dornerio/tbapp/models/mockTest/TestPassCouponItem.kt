/*
 * Holds one coupon code, which stays null until it is set.
 */
package com.dornerio.tbapp.models.mockTest

import androidx.annotation.Keep

@Keep
class TestPassCouponItem {
    var couponCode: String? = null
}
