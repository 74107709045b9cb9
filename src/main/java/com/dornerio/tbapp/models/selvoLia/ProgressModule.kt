package com.dornerio.tbapp.models.selvoLia

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** A module's progress: "complete" when done; for videos, how far it was watched. */
@Keep
data class ProgressModule(
    @SerializedName(value = "id", alternate = ["_id", "mid"]) var id: String = "",
    var status: String? = null,
    var videoEvent: VideoEvent? = null
) {
    @Keep
    data class VideoEvent(var watchProgress: Long? = null)
}
