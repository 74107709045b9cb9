/*
 * Holds old and new whole-number prices and whether a coupon applies.
 */
package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep

@Keep
data class PricingDetailsData(
    var isCouponApplied: Boolean = false,
    var oldPrice: Int = 0,
    var newPrice: Int = 0
)
