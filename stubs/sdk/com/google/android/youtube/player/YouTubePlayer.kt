// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no
// registry serves. Only the members the app calls; there is no YouTube service on this host.
package com.google.android.youtube.player

interface YouTubePlayer {
    fun loadVideo(videoId: String)
    fun cueVideo(videoId: String)
    fun play()
    fun pause()
    fun isPlaying(): Boolean
    fun getCurrentTimeMillis(): Int
    fun getDurationMillis(): Int
    fun setFullscreen(fullscreen: Boolean)
    fun setPlayerStateChangeListener(listener: PlayerStateChangeListener?)
    fun setOnFullscreenListener(listener: OnFullscreenListener?)
    fun release()

    interface Provider {
        fun initialize(developerKey: String, listener: OnInitializedListener)
    }

    interface OnInitializedListener {
        fun onInitializationSuccess(provider: Provider, player: YouTubePlayer?, wasRestored: Boolean)
        fun onInitializationFailure(provider: Provider, result: YouTubeInitializationResult)
    }

    interface PlayerStateChangeListener {
        fun onLoading()
        fun onLoaded(videoId: String?)
        fun onAdStarted()
        fun onVideoStarted()
        fun onVideoEnded()
        fun onError(reason: ErrorReason?)
    }

    interface OnFullscreenListener {
        fun onFullscreen(fullscreen: Boolean)
    }

    enum class ErrorReason { NETWORK_ERROR, NOT_PLAYABLE, UNKNOWN }
}
