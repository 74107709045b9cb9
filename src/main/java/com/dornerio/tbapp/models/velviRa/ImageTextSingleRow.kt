/*
 * A row pairing an image id with a string resource for its text.
 */
package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep
import androidx.annotation.StringRes

@Keep
data class ImageTextSingleRow(
    var imageId: Int = 0,
    @StringRes var text: Int = 0
)
