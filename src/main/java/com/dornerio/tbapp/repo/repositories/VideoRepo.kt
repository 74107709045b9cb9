/*
 * Loads a video's detail and lists of related videos as Singles of mixed display items.
 * getVideoDetail maps the response into an optional VideoInfo followed by an optional instructor.
 * As a side effect it records entityName and targetTitle, which are only meaningful after that
 * Single has emitted. The two category calls share filterVideos, which trims the category list to
 * at most pageSize videos other than the current one.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.ixbeVex.model.Entity
import com.dornerio.tbapp.models.ixbeVex.model.VideoInfo
import com.dornerio.tbapp.models.misc.Videos
import com.dornerio.tbapp.models.video.VideoResponse
import com.dornerio.tbapp.network.BaseRepository
import io.reactivex.Single
import app.network.api.VideoApi

class VideoRepo : BaseRepository() {

    private val videosService: VideoApi = retrofit.create(
        VideoApi::class.java
    )
    /**
     * Written from the map step of getVideoDetail, so it reflects the last response processed.
     */
    var entityName: String? = null
        private set
    var targetTitle: String? = null
        private set
    private val pageSize = 10

    fun getVideoDetail(videoId: String): Single<ArrayList<Any>> {

        return videosService.getVideo(videoId).map { response: VideoResponse ->
            onVideoResponse(response)
        }
    }

    private fun onVideoResponse(response: VideoResponse): ArrayList<Any> {
        return ArrayList<Any>().also { items ->

            val videoInfo = buildVideoInfo(response.data)
            if (videoInfo != null) {
                items.add(videoInfo)
            }

            val instructorInfo = getInstructorInfo(response.data)
            if (instructorInfo != null) {
                items.add(instructorInfo)
            }
        }
    }

    private fun buildVideoInfo(entity: Entity): VideoInfo? {
        var videoInfo: VideoInfo? = null
        // The first tag's id serves as the class id. Without one, no VideoInfo is built and the
        // item list starts with the instructor.
        val classId: String? = entity.tags?.firstOrNull()?.id
        entityName = entity.name
        if (!entity.targets.isNullOrEmpty()) {
            // Only the first target is used; an empty or null list leaves targetTitle as it was.
            targetTitle = entity.targets!![0].title
        }

        classId?.let {
            videoInfo = VideoInfo(
                entity.id, entity.statistics.viewCount, entity.name, entity.videoId,
                it
            )
        }

        return videoInfo
    }

    private fun getInstructorInfo(entity: Entity): Any? {
        val instructor = entity.instructors?.firstOrNull()
        return if (instructor != null) {
            // The first instructor is changed in place to carry the entity description as its bio.
            instructor.courseFullBio = entity.description
            instructor
        } else null
    }

    fun getVideosByCategoryAndExam(categoryId: String, currentId: String, examId: String): Single<ArrayList<Any>> {
        return videosService.getVideosFromCategory(categoryId, examId)
                .map { videos ->
                    filterVideos(videos, categoryId, currentId)
                }
    }

    fun getVideosByCategory(categoryId: String, currentId: String): Single<ArrayList<Any>> {
        return videosService.getVideosFromCategory(categoryId)
            .map { videos ->
                filterVideos(videos, categoryId, currentId)
            }
    }

    private fun filterVideos(videos: Videos, categoryId: String, currentId: String): ArrayList<Any> {
        return ArrayList<Any>().also { items ->

            if (videos.data.videos.size != 0) { // check if any videos were returned
                var count = 0
                // When the map is non-empty it must hold categoryId, because the !! throws
                // otherwise. Each kept video gets the response's curTime before its duration and
                // YouTube url are set.
                videos.data.videos[categoryId]!!.forEach { video ->
                    if (count < pageSize) {
                        // don't add the video that is currently selected
                        if (video.id != currentId) {
                            video.curTime = videos.curTime
                            video.setDurationToShow()
                            video.setYoutubeUrl()
                            items.add(video)
                            count++
                        }
                    } else {
                        // Returning from inside forEach ends filterVideos early. With pageSize 10,
                        // up to 10 videos other than the current one are kept.
                        return items
                    }
                }
            }
        }
    }
}
