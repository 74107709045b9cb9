// Stand-in for the old android-youtube-player view (no registry serves that package). Members the
// app calls only; the view itself draws nothing.
package com.pierfrancescosoffritti.androidyoutubeplayer.player

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerFullScreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener

class YouTubePlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), DefaultLifecycleObserver {
    private val player = YouTubePlayer()
    private val fullScreenListeners = mutableListOf<YouTubePlayerFullScreenListener>()
    val playerUIController = PlayerUIController()
    var isFullScreen = false
        private set

    fun initialize(listener: YouTubePlayerInitListener, handleNetworkEvents: Boolean) {
        listener.onInitSuccess(player)
        // onReady fires here before initialize returns, and handleNetworkEvents is ignored; the
        // library fires onReady only once its web player has loaded.
        player.ready()
    }

    fun addFullScreenListener(listener: YouTubePlayerFullScreenListener): Boolean = fullScreenListeners.add(listener)

    fun enterFullScreen() {
        isFullScreen = true
        fullScreenListeners.toList().forEach { it.onYouTubePlayerEnterFullScreen() }
    }

    fun exitFullScreen() {
        isFullScreen = false
        fullScreenListeners.toList().forEach { it.onYouTubePlayerExitFullScreen() }
    }

    override fun onStop(owner: LifecycleOwner) = player.pause()

    class PlayerUIController {
        var fullscreenButtonShown = true
            private set
        var youTubeButtonShown = true
            private set

        fun showFullscreenButton(show: Boolean) {
            fullscreenButtonShown = show
        }

        fun showYouTubeButton(show: Boolean) {
            youTubeButtonShown = show
        }
    }
}
