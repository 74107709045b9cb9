/*
 * Attributes for a passes event: a module, click text, an offer flag, a product category and two
 * pass-state flags.
 */
package com.dornerio.tbapp.models.passes

import androidx.annotation.Keep

@Keep
data class PassesEventAttributes(
    var module: String = "",
    var clickText: String = "",
    var onOffer: Boolean = false,
    var productCategory: String = "",
    var hasExpiredValneTro: Boolean = false,
    var hasActiveValneTro: Boolean = false
) {
    /**
     * GLOBAL_PASS is a compile-time string constant that can be reached without an instance.
     */
    companion object {
        const val GLOBAL_PASS = "GlobalPass"
    }
}
