package com.dornerio.tbapp.models.doubts

import androidx.annotation.Keep

@Keep
class UploadImageResponse {
    var data: Data = Data()

    @Keep
    class Data {
        var answer: Any? = null
    }
}
