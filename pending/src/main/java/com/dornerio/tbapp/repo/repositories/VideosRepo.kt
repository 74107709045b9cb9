package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.misc.SearchVideos
import com.dornerio.tbapp.models.misc.Videos
import com.dornerio.tbapp.network.BaseRepository
import l80.n
import services.VideosService

class VideosRepo : BaseRepository() {

    private val videosService = getRetrofit().create(VideosService::class.java)

    /**
     * These calls hand back the service result directly, with no mapping.
     */
    fun getVideos(): n<Videos> {
        return videosService.getVideos()
    }

    fun getVideosByCategory(categoryId: String): n<Videos> {
        return videosService.getVideosForCategory(categoryId)
    }

    fun getVideosByCategoryAndExam(categoryId: String, examId: String): n<Videos> {
        return videosService.getVideosFromCategory(categoryId, examId)
    }

    /**
     * The service takes skip and limit before the search term, so the arguments are reordered
     * here. Keep both signatures in step.
     */
    fun searchVideos(searchTerm: String, skip: Int, limit: Int, categoryId: String): n<SearchVideos> {
        return videosService.searchVideos(skip, limit, searchTerm, categoryId)
    }

    fun searchVideosByTerm(searchTerm: String, skip: Int, limit: Int): n<SearchVideos> {
        return videosService.searchVideosByName(skip, limit, searchTerm)
    }
}
