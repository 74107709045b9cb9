package app.playback

/**
 * Invokes the callback frameCount times on the first advance.
 */
class AnimationTicker() : TickerBase() {

    private var started: Boolean = false

    var frameCount: Int = 0

    /**
     * The first advance calls back frameCount times, whatever dt is; zero or negative frameCount
     * calls nothing.
     */
    override fun advance(dt: Float) {
        if(!started) {
            started = true
            for(i in 1..frameCount) {
                callback?.invoke()
            }
        }
    }

    override fun isFinished(): Boolean = started
}
