/*
 * One coupon's code, its applied flag, and its short and long descriptions.
 */
package com.dornerio.tbapp.models.dynamicCoupons

import androidx.annotation.Keep

@Keep
class Coupon {
    var code: String = ""
    var isApplied: Boolean = false
    var longDesc: String = ""
    var shortDesc: String = ""
}
