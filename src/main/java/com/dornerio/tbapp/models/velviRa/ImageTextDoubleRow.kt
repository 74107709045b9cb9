/*
 * A row holding an image id with a header and a description.
 */
package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep

@Keep
data class ImageTextDoubleRow(
    var imageId: Int = 0,
    var header: String = "",
    var description: String = ""
)
