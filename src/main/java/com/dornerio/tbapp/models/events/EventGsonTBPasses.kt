package com.dornerio.tbapp.models.events

import androidx.annotation.Keep
import com.dornerio.tbapp.models.passes.TBPass

@Keep
class EventGsonTBPasses {
    var data: Data = Data()

    @Keep
    class Data {
        var tbPasses: ArrayList<TBPass> = arrayListOf()
    }
}
