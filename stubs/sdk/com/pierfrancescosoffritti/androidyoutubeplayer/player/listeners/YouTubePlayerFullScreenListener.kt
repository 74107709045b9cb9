// Stand-in for the old android-youtube-player full-screen listener (no registry serves that package).
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners

interface YouTubePlayerFullScreenListener {
    fun onYouTubePlayerEnterFullScreen()
    fun onYouTubePlayerExitFullScreen()
}
