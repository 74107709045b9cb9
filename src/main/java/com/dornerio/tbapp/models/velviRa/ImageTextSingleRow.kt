package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep

@Keep
data class ImageTextSingleRow(
    var imageId: Int = 0,
    var text: String = ""
)
