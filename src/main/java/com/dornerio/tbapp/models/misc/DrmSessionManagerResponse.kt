package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep

@Keep
class DrmSessionManagerResponse {
    var bitRate: Any? = null
    var videoId: String = ""
}
