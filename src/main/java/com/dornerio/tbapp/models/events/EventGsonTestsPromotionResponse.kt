package com.dornerio.tbapp.models.events

import androidx.annotation.Keep

@Keep
class EventGsonTestsPromotionResponse {
    var finalTests: Any? = null
    var resultOutTime: String = ""
}
