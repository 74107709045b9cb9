/*
 * A Serializable payment payload. couponCode defaults to an empty string; the other fields default
 * to null.
 */
package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class TbPaymentObject : Serializable {
    var couponCode: String? = ""
    var groupPurchaseInfo: String? = null
    var products: Array<String>? = null
    var transaction: String? = null
}
