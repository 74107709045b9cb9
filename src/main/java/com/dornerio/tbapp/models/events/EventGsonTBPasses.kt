/*
 * Wraps a list of passes; Gson fills tbPasses from either the tbPasses key or the passes key, and
 * the list is empty when neither is present.
 */
package com.dornerio.tbapp.models.events

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dornerio.tbapp.models.passes.TBPass

@Keep
class EventGsonTBPasses {
    var data: Data = Data()

    @Keep
    class Data {
        @SerializedName(value = "tbPasses", alternate = ["passes"])
        var tbPasses: ArrayList<TBPass> = arrayListOf()
    }
}
