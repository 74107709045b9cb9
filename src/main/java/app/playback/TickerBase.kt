package app.playback

/**
 * Base class for tickers that invoke a callback when advanced.
 */
abstract class TickerBase {

    @JvmField
    var callback: (() -> Unit)? = null

    fun setCallback(callback: () -> Unit) {
        this@TickerBase.callback = callback
    }

    abstract fun advance(dt: Float)

    abstract fun isFinished(): Boolean
}
