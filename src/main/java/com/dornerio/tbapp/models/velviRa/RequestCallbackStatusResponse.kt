package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep

@Keep
data class RequestCallbackStatusResponse(
    var message: String = "",
    var data: Data? = Data(),
    var curTime: String = "",
    var success: Boolean = false
) {
    /** The call-back requests the student already made for the course (empty: none yet). */
    data class Data(
        var requested: List<Request>? = null
    )

    data class Request(
        var mobile: String? = null
    )
}
