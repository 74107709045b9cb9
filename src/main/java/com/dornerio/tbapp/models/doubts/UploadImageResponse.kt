package com.dornerio.tbapp.models.doubts

import androidx.annotation.Keep

@Keep
class UploadImageResponse {
    /** The uploaded image's address. */
    var data: String = ""
}
