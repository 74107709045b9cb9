// Stand-in for the old android-youtube-player listener base (no registry serves that package).
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners

abstract class AbstractYouTubePlayerListener {
    open fun onReady() {}
    open fun onVideoId(videoId: String) {}
}
