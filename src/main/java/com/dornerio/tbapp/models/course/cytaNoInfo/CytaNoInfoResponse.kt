package com.dornerio.tbapp.models.course.cytaNoInfo

import androidx.annotation.Keep

@Keep
class CytaNoInfoResponse {
    var data: Any? = null
}
