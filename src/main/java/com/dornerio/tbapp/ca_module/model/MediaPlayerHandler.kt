package com.dornerio.tbapp.ca_module.model

import android.media.MediaPlayer

/** The one media player that plays the spoken news, made when first asked for. */
object MediaPlayerHandler {

    private var mediaPlayer: MediaPlayer? = null

    @JvmStatic
    fun getMediaPlayer(): MediaPlayer = mediaPlayer ?: MediaPlayer().also { mediaPlayer = it }

    @JvmStatic
    fun releaseMediaPlayer() {
        mediaPlayer?.release()
        mediaPlayer = null
    }
}
