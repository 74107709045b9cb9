package com.dornerio.tbapp.models.coupon

import androidx.annotation.Keep

@Keep
class CouponError
