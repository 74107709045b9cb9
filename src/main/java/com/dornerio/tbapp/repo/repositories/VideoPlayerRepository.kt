package com.dornerio.tbapp.repo.repositories

import app.network.api.CourseApi
import com.dornerio.tbapp.models.videoPlayer.VideoPlayerBundle
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.video_module.videoPlayer.VideoPlayerData
import kotlinx.coroutines.withContext

/**
 * Turns a tips/lecture video bundle into player data: a YouTube source plays by its id, any other
 * source plays the stream URL the server gives for the video's entity.
 */
class VideoPlayerRepository : BaseRepository() {

    private val courseApi: CourseApi = retrofit.create(CourseApi::class.java)

    suspend fun getVideoPlayerData(bundle: VideoPlayerBundle?): VideoPlayerData {
        bundle ?: throw IllegalArgumentException("No video to play")
        if (bundle.source.equals("youtube", ignoreCase = true)) {
            return VideoPlayerData(type = VideoPlayerData.TYPE_YOUTUBE).apply { videoId = bundle.vimeoId }
        }
        val stream = withContext(getIoDispatcher()) { courseApi.getLiveStreamM3u8(bundle.vimeoId).data }
        return VideoPlayerData(mediaUrl = stream?.m3u8, isLive = stream?.isLiveCurrently == true)
            .apply { videoId = bundle.vimeoId }
    }
}
