package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep

@Keep
class PaymentResponse {
    var courseResponse: Any? = null
    var product: Any? = null
    var productId: String = ""
    var razorpayClientParams: Any? = null
    var tbPass: Any? = null
    var transaction: Any? = null
    var valneTro: Any? = null
}
