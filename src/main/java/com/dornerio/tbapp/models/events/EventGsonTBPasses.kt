package com.dornerio.tbapp.models.events

import androidx.annotation.Keep

@Keep
class EventGsonTBPasses {
    var data: Any? = null
}
