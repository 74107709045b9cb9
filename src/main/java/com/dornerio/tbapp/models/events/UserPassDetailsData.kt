package com.dornerio.tbapp.models.events

import androidx.annotation.Keep

@Keep
class UserPassDetailsData {
    var data: Any? = null
    var product: Any? = null
}
