package com.dornerio.tbapp.models.masterclassmodule.mcDetails

import androidx.annotation.Keep

@Keep
class OngoingSeriesModel {
    var details: Details = Details()

    @Keep
    class Details {
        var ongoingSeries: Any? = null
    }
}
