package com.dornerio.tbapp.models.doubts

import androidx.annotation.Keep

@Keep
class DoubtImageResponse {
    var images: Any? = null
}
