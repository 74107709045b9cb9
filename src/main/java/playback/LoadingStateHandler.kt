/*
 * Wraps one ExoPlayer for its host. The constructor attaches a PlayerView to the given view group,
 * hooks listeners and prepares the media, and later calls steer playback until release. A
 * main-thread ticker reports the position each second while playing, and play/pause changes go out
 * on the EventBus. Errors, the end and positions go to the callback set with setPlayerCallback.
 * After release the queries answer as idle and play does nothing.
 */
package playback

import android.app.Activity
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.dornerio.video_module.videoPlayer.VideoPlayerData
import de.greenrobot.event.EventBus

/**
 * Plays [playerData] with ExoPlayer in a PlayerView added to [view] (the host's root group), and
 * reports play/pause (EventBus [PlayPauseEvent]), errors, the position and the video's end to a [PlayerCallback].
 */
class LoadingStateHandler(
    view: View?,
    @Suppress("UNUSED_PARAMETER") fragmentManager: FragmentManager,
    private val playerData: VideoPlayerData,
    private val activity: Activity,
) {
    val player: SimpleExoPlayer = SimpleExoPlayer.Builder(activity).build()
    private val playerView = PlayerView(activity)
    /**
     * The handler uses the main looper, so position reports run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var callback: PlayerCallback? = null
    private var enablePip = false
    /**
     * Set once by release; the query and play methods check it before touching the player.
     */
    private var released = false

    private val ticker = object : Runnable {
        override fun run() {
            callback?.onPositionChanged(player.currentPosition)
            // The ticker reschedules itself only while playing, so a pause stops the ticks until
            // the next start.
            if (player.isPlaying) handler.postDelayed(this, 1000)
        }
    }

    init {
        playerView.player = player
        (view as? ViewGroup)?.addView(
            playerView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        player.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                EventBus.getDefault().post(PlayPauseEvent(isPlaying))
                if (isPlaying) {
                    // Removing first stops a repeated start from running two tickers at once.
                    handler.removeCallbacks(ticker)
                    handler.post(ticker)
                }
            }

            override fun onPlaybackStateChanged(state: Int) {
                if (state == Player.STATE_ENDED) callback?.onVideoEnded()
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                callback?.onError(error.message)
            }
        })
        // A null or blank URL leaves the player unprepared, with nothing to play.
        playerData.mediaUrl?.takeIf { it.isNotBlank() }?.let {
            player.setMediaItem(MediaItem.fromUri(Uri.parse(it)))
            // A saved position is restored only for recorded videos, so live streams keep the
            // player's default start.
            if (!playerData.isLive && playerData.seekPosition > 0) player.seekTo(playerData.seekPosition)
            player.prepare()
        }
    }

    @Suppress("FunctionName")
    fun ENABLE_PIP(enable: Boolean) {
        enablePip = enable
    }

    fun setEnableAutoZoom(enable: Boolean) {
        // Zoom fills the view and crops the video; fit shows the whole frame inside the view.
        playerView.resizeMode = if (enable) AspectRatioFrameLayout.RESIZE_MODE_ZOOM else AspectRatioFrameLayout.RESIZE_MODE_FIT
    }

    fun setPlayerCallback(playerCallback: PlayerCallback) {
        callback = playerCallback
    }

    fun showConnectionError() {
        Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show()
    }

    fun refreshProgress() {
        // Sends null once released, since getCurrentPosition does.
        callback?.onCurrentPosition(getCurrentPosition())
    }

    fun getCurrentPosition(): Long? = if (released) null else player.currentPosition

    /** The state as a [PlaybackStateCompat] constant. */
    fun getPlaybackState(): Int = when {
        released -> PlaybackStateCompat.STATE_NONE
        player.isPlaying -> PlaybackStateCompat.STATE_PLAYING
        player.playbackState == Player.STATE_BUFFERING -> PlaybackStateCompat.STATE_BUFFERING
        // A finished video reports as stopped, and a ready one that is not playing reports as
        // paused.
        player.playbackState == Player.STATE_ENDED -> PlaybackStateCompat.STATE_STOPPED
        player.playbackState == Player.STATE_READY -> PlaybackStateCompat.STATE_PAUSED
        else -> PlaybackStateCompat.STATE_NONE
    }

    fun play(play: Boolean) {
        if (!released) player.playWhenReady = play
    }

    fun pause() = play(false)

    fun release() {
        if (released) return
        released = true
        handler.removeCallbacks(ticker)
        // The view is detached from the player and removed from its parent before the player
        // itself is released.
        playerView.player = null
        (playerView.parent as? ViewGroup)?.removeView(playerView)
        player.release()
    }
}
