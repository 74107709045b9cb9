package com.dornerio.tbapp.models.videoPlayer

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/** A tips/lecture video to play ("video_player_bundle"): where it is hosted and what it is. */
@Parcelize
@Keep
data class VideoPlayerBundle(
    val vimeoId: String,
    val source: String,
    val lectureName: String,
    val channel: String
) : Parcelable
