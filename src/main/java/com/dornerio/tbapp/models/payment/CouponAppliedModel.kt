package com.dornerio.tbapp.models.payment

import androidx.annotation.Keep

@Keep
data class CouponAppliedModel(
    var savedAmount: Int = 0,
    var description: String = "",
    var discountType: Int = 0,
    var discountValue: Int = 0,
    var amount: Int = 0,
    var couponDetails: String = ""
)
