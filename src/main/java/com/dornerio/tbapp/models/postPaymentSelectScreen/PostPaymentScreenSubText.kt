/*
 * Mutable holder for a text line with an Int icon, a nullable product id and titles, and a
 * purchase flag that must be passed.
 */
package com.dornerio.tbapp.models.postPaymentSelectScreen

import androidx.annotation.Keep

@Keep
class PostPaymentScreenSubText(
    var text: String,
    var icon: Int,
    var productId : String?,
    var productTitles: String?,
    var isSelectPurchase: Boolean
)
