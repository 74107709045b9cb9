package playback

/** Posted on the EventBus whenever playback starts or stops. */
class PlayPauseEvent(val isPlaying: Boolean)
