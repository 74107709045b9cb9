package com.dornerio.tbapp.models.course.cytaNoInfo

import androidx.annotation.Keep

@Keep
class CytaNoInfoResponse {
    var data: Data = Data()

    @Keep
    class Data {
        var practice: Any? = null
    }
}
