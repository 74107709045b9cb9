package com.dornerio.tbapp.models.coupon

import androidx.annotation.Keep

/** Posted when a coupon is applied (success 1) or fails (0); pass flows add the passes it covered. */
@Keep
class CouponDetailsEvent(
    val couponCode: String?,
    val success: Int,
    val item: Any? = null,
    val passTitleAl: ArrayList<String> = ArrayList(),
    val passIdAL: ArrayList<String> = ArrayList(),
    val passDurationAL: ArrayList<Int> = ArrayList()
) {
    val isSuccess: Boolean get() = success == 1
}
