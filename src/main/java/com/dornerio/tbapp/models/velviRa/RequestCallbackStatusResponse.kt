package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep

@Keep
data class RequestCallbackStatusResponse(
    var data: Data = Data()
) {
    data class Data(
        var requested: String = ""
    )
}
