package com.dornerio.tbapp.models.doubts

import androidx.annotation.Keep

@Keep
class UploadImageResponse {
    var data: Any? = null
}
