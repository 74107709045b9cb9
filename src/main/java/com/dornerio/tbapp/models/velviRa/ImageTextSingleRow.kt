package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep

@Keep
data class ImageTextSingleRow(
    var imageId: String = "",
    var text: String = ""
)
