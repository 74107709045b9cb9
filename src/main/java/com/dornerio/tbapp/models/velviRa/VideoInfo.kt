/*
 * A video's hosting medium, URL, m3u8 address, name and optional thumbnail.
 */
package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep

@Keep
data class VideoInfo(
    var hostingMedium: String = "",
    var url: String = "",
    var m3u8: String = "",
    var name: String = "",
    var thumbnail: String? = null
)
