package com.dornerio.tbapp.models.dynamicCoupons

import androidx.annotation.Keep

@Keep
class DynamicCouponResponse {
    var data: Any? = null
}
