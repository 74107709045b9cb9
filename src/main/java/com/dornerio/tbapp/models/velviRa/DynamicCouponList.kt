package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep

@Keep
data class DynamicCouponList(
    var couponList: String = ""
)
