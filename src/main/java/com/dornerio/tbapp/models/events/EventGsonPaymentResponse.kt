package com.dornerio.tbapp.models.events

import androidx.annotation.Keep

@Keep
class EventGsonPaymentResponse {
    var data: Data = Data()
    var product: Any? = null
    var success: Boolean = false

    @Keep
    class Data {
        var freeTestIds: Any? = null
        var isFree: Boolean = false
    }
}
