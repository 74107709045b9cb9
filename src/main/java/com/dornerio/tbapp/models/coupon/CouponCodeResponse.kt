package com.dornerio.tbapp.models.coupon

import androidx.annotation.Keep

@Keep
class CouponCodeResponse {
    var couponCode: String = ""
    var couponCodeDetails: CouponCodeDetails = CouponCodeDetails()
    var product: Product = Product()
    var referInformationItem: Any? = null

    @Keep
    class CouponCodeDetails {
        var couponData: Any? = null
        var couponMetaInfo: Any? = null
    }

    @Keep
    class Product {
        var oldCost: Any? = null
    }
}
