package com.dornerio.tbapp.models.testSeriesSections.models

import androidx.annotation.Keep

/** A test series' price as shown on its page: the old (struck) and current cost. */
@Keep
data class Pricing(
    var oldCost: Int = 0,
    var cost: Int = 0,
    var discountPercent: Float = 0f,
    var isDiscounted: Boolean = false,
    var currency: String = "",
    var couponCode: String? = null
)
