/*
 * Holds a price, the earlier price and whether an offer applies.
 */
package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep

@Keep
data class BuyCourseItem(
    var cost: Int = 0,
    var oldCost: Int = 0,
    var isOffer: Boolean = false
)
