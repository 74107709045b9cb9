/*
 * Hosts a YouTube player for subclasses and reports video analytics. A subclass calls initPlayer
 * with a player fragment and optional start attributes, then calls loadVideo, which stores the id
 * and initializes the fragment with this activity as listener. On success the player is kept, its
 * state and fullscreen listeners are registered, and the video is loaded unless the player was
 * restored. onVideoStarted sends start events. onFullscreen keeps the flag that onBackPressed
 * reads to choose between leaving fullscreen and sending a leave event with the watched percentage
 * and duration.
 */
package app.video

import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragment
import app.payment.CourseClickEventBuilder
import com.dornerio.tbapp.R
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.ProductClickedEvent
import com.dornerio.tbapp.analytics.analytics_events.ShareInviteEvent
import com.dornerio.tbapp.analytics.analytics_events.VideoStartedEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.VideoStartAttributes
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.general.Common

open class VideoPlayerActivity : BaseActivity(),
        YouTubePlayer.OnInitializedListener,
        YouTubePlayer.PlayerStateChangeListener,
        YouTubePlayer.OnFullscreenListener {
    private var playerFragment: YouTubePlayerSupportFragment? = null
    /**
     * Subclasses can read the player, but only onInitializationSuccess assigns it; it stays null
     * until initialization succeeds and remains null after a failure.
     */
    protected var player: YouTubePlayer? = null
        private set
    /**
     * Read in onInitializationSuccess, so loadVideo sets it before starting initialization.
     */
    private var videoId = ""
    private var videoAttributes: VideoStartAttributes? = null
    private var fullscreen = false
    override fun onLoaded(message: String?) {}
    override fun onLoading() {}
    override fun onInitializationFailure(
            provider: YouTubePlayer.Provider,
            errorResult: YouTubeInitializationResult
    ) {
        Common.showToast(baseContext, getString(R.string.initialisation_error_occurred))
    }

    override fun onInitializationSuccess(
            provider: YouTubePlayer.Provider,
            youtubePlayer: YouTubePlayer?,
            wasRestored: Boolean
    ) {
        player = youtubePlayer
        player?.setPlayerStateChangeListener(this)
        player?.setOnFullscreenListener(this)
        // A restored player keeps its earlier state, so the video is loaded only on a fresh
        // initialization.
        if (!wasRestored)
            player?.loadVideo(videoId)
    }

    private fun getCurrentPosition(): Int = player?.getCurrentTimeMillis() ?: 0

    /**
     * For example, position 30000 ms of 120000 ms gives 30000/120000*100*100 = 2500, which is
     * rounded and divided by 100.0 to give "25.0%"; a zero duration gives "0.0%".
     */
    private fun watchedPercentage(): String =
            "${if(getDuration()!=0) Math.round(getCurrentPosition().toDouble()/ getDuration()*100*100)/100.0 else 0.0}%"

    /**
     * Converts milliseconds to minutes rounded to two places: 90000 gives "1.5min", and a player
     * that is not playing reports 0, giving "0.0min".
     */
    private fun durationMinutes(): String =
            "${Math.round(getDuration().toDouble()/60000 * 100) / 100.0}min"


    /**
     * Any exception from the player gives 0, as does isPlaying() not returning true, so the analytics text
     * built from it never throws.
     */
    private fun getDuration(): Int {
        var duration = 0
        try {
            duration = if (player?.isPlaying() == true)
                player?.getDurationMillis() ?: 0
            else
                0
        }catch (e: Exception){}
        return duration
    }

    override fun onBackPressed() {
        // While the flag set through onFullscreen is true, back only calls setFullscreen(false). It neither tracks nor
        // leaves.
        if (fullscreen)
            player?.setFullscreen(false)
        else {
            Analytics.trackEvent(
                    ShareInviteEvent("Videos Module - Videos",
                            "",
                            "Video Left",
                            "${watchedPercentage()} - ${durationMinutes()}"), this
            )
            super.onBackPressed()
        }
    }

    override fun onAdStarted() {
    }

    override fun onFullscreen(fullscreen: Boolean) {
        this.fullscreen = fullscreen
    }

    override fun onError(error: YouTubePlayer.ErrorReason?) {

    }

    override fun onVideoEnded() {
    }

    /**
     * Must run before loadVideo; with no fragment stored, loadVideo's initialize call is skipped
     * and no video loads.
     */
    protected fun initPlayer(
            fragment: YouTubePlayerSupportFragment,
            attributes: VideoStartAttributes?
    ) {
        playerFragment = fragment
        videoAttributes = attributes
    }

    protected fun loadVideo(video: String) {
        videoId = video
        playerFragment?.initialize("YOUR_YOUTUBE_API_KEY", this)
    }

    override fun onVideoStarted() {
        // Nothing is tracked unless initPlayer supplied attributes and a player is held.
        // videoDuration is overwritten on every call and becomes 0 when getDurationMillis() is null.
        if (videoAttributes != null && player != null) {
            videoAttributes?.videoDuration = player?.getDurationMillis()?.toLong() ?: 0
            Analytics.trackEvent(VideoStartedEvent(videoAttributes!!), this)
            // Only the LiveTestPromotions screen also sends a ProductClickedEvent, built from the
            // same attributes with the product type "Videos".
            if (videoAttributes!!.screen == "LiveTestPromotions") {
                val attribute = CourseClickEventBuilder().apply {
                    productName = videoAttributes!!.videoName
                    productID = videoAttributes!!.videoId
                    productType = "Videos"
                    category = videoAttributes!!.category
                    position = videoAttributes!!.position
                    screen = videoAttributes!!.screen
                }
                Analytics.trackEvent(
                        ProductClickedEvent(attribute),
                        this
                )
            }
        }
    }
}
