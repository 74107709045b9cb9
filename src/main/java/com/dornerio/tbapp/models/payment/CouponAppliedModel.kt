/*
 * A coupon's discount type and value, the amount as text, and optional details.
 */
package com.dornerio.tbapp.models.payment

import androidx.annotation.Keep

@Keep
data class CouponAppliedModel(
    var discountType: String = "",
    var discountValue: Long = 0,
    var amount: String = "",
    var couponDetails: String? = ""
)
