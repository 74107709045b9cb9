package com.dornerio.tbapp.models.course

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Data class for one teacher: an id taken from "_id", a name, a photo, short and full bios, and a
 * video id with its video info list.
 */
@Keep
data class Instructor(
    @SerializedName("_id") var id: String = "",
    var name: String? = null,
    var photo: String? = null,
    var shortBio: String? = null,
    var fullBio: String? = null,
    var videoId: String? = null,
    var videoInfo: List<com.dornerio.tbapp.models.velviRa.VideoInfo> = emptyList()
)
