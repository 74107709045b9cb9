package com.dornerio.tbapp.models.events

import androidx.annotation.Keep

@Keep
class UserPassDetailsData {
    var data: Data = Data()
    var product: Any? = null

    @Keep
    class Data {
        var hasActiveGlobalPass: Boolean = false
    }
}
