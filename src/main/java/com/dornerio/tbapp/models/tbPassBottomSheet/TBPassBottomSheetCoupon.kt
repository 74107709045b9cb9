/*
 * Coupon state for the pass sheet: whether a coupon is applied, whether it applies to the chosen
 * pass, and a background flag.
 */
package com.dornerio.tbapp.models.tbPassBottomSheet

import androidx.annotation.Keep

@Keep
data class TBPassBottomSheetCoupon(
    var isApplied: Boolean = false,
    var isCouponAppliedOnSelectedPass: Boolean = false,
    var whiteBackground: Boolean = false
)
