/*
 * The activity shows no screen of its own. onCreate picks an address and starts an outside viewer
 * for a result, and when that returns, onActivityResult sets the elapsed time as the result and
 * finishes. openedAt is kept across recreation through the saved state.
 */
package com.dornerio.video_module.commonVideo

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dornerio.tbapp.models.videoPlayer.VideoPlayerBundle

/**
 * Plays a tips video ("video_player_bundle") by handing its hosted address to the device's video
 * player, and returns to the caller with how long it was open ("watch_time", ms). A hosted video
 * ("hosted_video_bundle") opens its YouTube page, its stream or its address, in that order.
 */
class CommonVideoActivity : AppCompatActivity() {

    /**
     * Milliseconds timestamp from which watch_time is measured.
     */
    private var openedAt = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the restored value first, then the caller's launch time, then the current time, so
        // the time taken to start this activity is counted too.
        openedAt = savedInstanceState?.getLong("opened_at")
            ?: intent.getLongExtra("video_start_time", System.currentTimeMillis())
        val bundle = intent.getParcelableExtra<VideoPlayerBundle>("video_player_bundle")
        val hosted = intent.getParcelableExtra<com.dornerio.video_module.videoPlayer.VideoPlayerBundle>(HOSTED_VIDEO)
        // After recreation the outside viewer is already open, so returning here avoids starting a
        // second one.
        if (savedInstanceState != null) return
        if (bundle == null && hosted == null) {
            // With nothing to play, the activity closes without setting a result.
            finish()
            return
        }
        val address = when {
            // A tips bundle wins over a hosted one; if there is no tips bundle, hosted must be
            // non-null here, which makes the !! hold.
            bundle != null -> "https://player.vimeo.com/video/${bundle.vimeoId}"
            hosted!!.videoId.isNotEmpty() -> "https://www.youtube.com/watch?v=${hosted.videoId}"
            hosted.m3u8Url.isNotEmpty() -> hosted.m3u8Url
            else -> hosted.videoUrl
        }
        try {
            // There is only one request, so onActivityResult doesn't check its code.
            startActivityForResult(Intent(Intent.ACTION_VIEW, Uri.parse(address)), 1)
        } catch (e: ActivityNotFoundException) {
            // If no app can open the address, the activity closes without a result.
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong("opened_at", openedAt)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Always reports RESULT_OK, whatever the viewer returned. For example, opened at 10,000
        // and back at 70,000 gives a watch_time of 60,000.
        setResult(RESULT_OK, Intent().putExtra("watch_time", System.currentTimeMillis() - openedAt))
        finish()
    }

    companion object {
        private const val HOSTED_VIDEO = "hosted_video_bundle"

        /**
         * Stamps the launch time that becomes openedAt.
         */
        fun launchVideoActivity(context: Context, bundle: com.dornerio.video_module.videoPlayer.VideoPlayerBundle) {
            context.startActivity(
                Intent(context, CommonVideoActivity::class.java)
                    .putExtra(HOSTED_VIDEO, bundle)
                    .putExtra("video_start_time", System.currentTimeMillis())
            )
        }
    }
}
