package com.dornerio.video_module.videoPlayer

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * A hosted video to play: its page address, where it is hosted ("Youtube", ...), its HLS stream
 * and, for YouTube, the video id.
 */
@Parcelize
@Keep
data class VideoPlayerBundle(
    val videoUrl: String,
    val hostingMedium: String,
    val m3u8Url: String,
    val videoId: String
) : Parcelable
