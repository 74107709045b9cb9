package com.dornerio.video_module.videoPlayer

/**
 * What a player is started with: a stream URL (HLS/MP4) or, with [type] [TYPE_YOUTUBE], a YouTube
 * video id; sizes, the live flag, and where to resume (milliseconds).
 */
data class VideoPlayerData(
    var mediaUrl: String? = null,
    var type: Int = TYPE_STREAM,
    var height: Int = 0,
    var width: Int = 0,
    var seekPosition: Long = 0,
    var isLive: Boolean = false,
    var duration: Long = 0,
) {
    var videoId: String = ""
    var startTime: Long = 0L

    /** Same as [seekPosition]. */
    var startPosition: Long
        get() = seekPosition
        set(value) { seekPosition = value }

    companion object {
        const val TYPE_STREAM = 1
        const val TYPE_YOUTUBE = 2
    }
}
