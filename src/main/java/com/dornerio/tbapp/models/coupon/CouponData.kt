package com.dornerio.tbapp.models.coupon

import androidx.annotation.Keep

@Keep
class CouponData {
    var cost: Any? = null
    var couponDesc: String = ""
    var emis: Any? = null
    var product: Product = Product()

    @Keep
    class Product {
        var oldCost: Any? = null
    }
}
