package com.dornerio.tbapp.models.events

import androidx.annotation.Keep

@Keep
class EventGsonTBPasses {
    var data: Data = Data()

    @Keep
    class Data {
        var tbPasses: Any? = null
    }
}
