package com.dornerio.tbapp.models.coupon

import androidx.annotation.Keep

@Keep
class CouponCodeResponse {
    var couponCode: String = ""
    var couponCodeDetails: Any? = null
    var product: Any? = null
    var referInformationItem: Any? = null
}
