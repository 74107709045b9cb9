package com.dornerio.tbapp.models.coupon

import androidx.annotation.Keep

/** Answer to applying a coupon: the products it covers, each with its discounted price. */
@Keep
class CouponCodeResponse {
    var success: Boolean = false
    var message: String? = null
    var couponCode: String? = null
    var couponCodeDetails: CouponCodeDetails = CouponCodeDetails()

    @Keep
    class CouponCodeDetails {
        var couponData: ArrayList<CouponData> = ArrayList()
        var couponMetaInfo: CouponMetaInfo = CouponMetaInfo()
    }

    @Keep
    class CouponMetaInfo {
        var couponCode: String? = null
        var couponDesc: String? = null
        var discountType: String = ""
        var discountValue: Long = 0
    }
}
