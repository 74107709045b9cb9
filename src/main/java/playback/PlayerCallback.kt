package playback

/** What a [LoadingStateHandler] reports back to the screen that owns it. */
interface PlayerCallback {
    fun onConnectionLost() {}
    fun onConnectionBack() {}
    fun onError(error: String?) {}
    /** The video has played to its end. */
    fun onVideoEnded() {}
    fun onCurrentPosition(currentPosition: Long?)
    fun onVolumeChanged(currentVolume: Int)
    /** Called about once a second while playing, with the position in milliseconds. */
    fun onPositionChanged(position: Long)
}
