package com.dornerio.video_module.commonVideo

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dornerio.tbapp.models.videoPlayer.VideoPlayerBundle

/**
 * Plays a tips video ("video_player_bundle") by handing its hosted address to the device's video
 * player, and returns to the caller with how long it was open ("watch_time", ms).
 */
class CommonVideoActivity : AppCompatActivity() {

    private var openedAt = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openedAt = intent.getLongExtra("video_start_time", System.currentTimeMillis())
        val bundle = intent.getParcelableExtra<VideoPlayerBundle>("video_player_bundle")
        if (bundle == null || savedInstanceState != null) {
            finish()
            return
        }
        try {
            startActivityForResult(Intent(Intent.ACTION_VIEW, Uri.parse("https://player.vimeo.com/video/${bundle.vimeoId}")), 1)
        } catch (e: ActivityNotFoundException) {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        setResult(RESULT_OK, Intent().putExtra("watch_time", System.currentTimeMillis() - openedAt))
        finish()
    }
}
