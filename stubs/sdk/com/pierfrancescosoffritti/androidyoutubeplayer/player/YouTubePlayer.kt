// Stand-in for the old android-youtube-player package (com.pierfrancescosoffritti.androidyoutubeplayer
// .player), which no registry serves (only the newer .core.player is). Members the app calls only.
// It plays nothing: it keeps the video asked for and tells its listeners.
package com.pierfrancescosoffritti.androidyoutubeplayer.player

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener

class YouTubePlayer internal constructor() {
    private val listeners = mutableListOf<AbstractYouTubePlayerListener>()
    var videoId: String? = null
        private set
    var isPlaying = false
        private set

    fun addListener(listener: AbstractYouTubePlayerListener): Boolean = listeners.add(listener)

    fun removeListener(listener: AbstractYouTubePlayerListener): Boolean = listeners.remove(listener)

    fun loadVideo(videoId: String, startSeconds: Float) {
        this.videoId = videoId
        isPlaying = true
        listeners.toList().forEach { it.onVideoId(videoId) }
    }

    fun cueVideo(videoId: String, startSeconds: Float) {
        this.videoId = videoId
        isPlaying = false
        listeners.toList().forEach { it.onVideoId(videoId) }
    }

    fun pause() {
        isPlaying = false
    }

    internal fun ready() = listeners.toList().forEach { it.onReady() }
}
