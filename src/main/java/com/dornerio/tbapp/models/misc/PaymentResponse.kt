package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep

@Keep
class PaymentResponse {
    var courseResponse: Any? = null
    var product: Any? = null
    var productId: String = ""
    var razorpayClientParams: RazorpayClientParams = RazorpayClientParams()
    var tbPass: Any? = null
    var transaction: Any? = null
    var valneTro: Any? = null

    @Keep
    class RazorpayClientParams {
        var amount: Any? = null
        var description: String = ""
        var key: String = ""
        var name: String = ""
        var order_id: String = ""
    }
}
