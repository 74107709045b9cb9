package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep

@Keep
class Videos {
    var curTime: String = ""
    var data: Data = Data()

    @Keep
    class Data {
        var videos: Any? = null
    }
}
