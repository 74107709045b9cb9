package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep

@Keep
class TbPaymentObject {
    var couponCode: String = ""
    var groupPurchaseInfo: Any? = null
    var products: Any? = null
    var transaction: Any? = null
}
