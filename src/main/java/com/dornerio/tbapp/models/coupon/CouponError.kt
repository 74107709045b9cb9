/*
 * Holds a success flag and a message, both settable through the constructor.
 */
package com.dornerio.tbapp.models.coupon

import androidx.annotation.Keep

@Keep
class CouponError(
    var success: Boolean = false,
    var message: String? = null
)
