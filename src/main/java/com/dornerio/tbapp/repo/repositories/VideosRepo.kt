/*
 * Passes video listing and search requests straight to the video API, returning each call's Single
 * without mapping. Listing narrows from all videos to one category to a category plus exam by
 * choosing the service overload. Search pages with skip and limit and can be limited to a
 * category.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.misc.SearchVideos
import com.dornerio.tbapp.models.misc.Videos
import com.dornerio.tbapp.network.BaseRepository
import io.reactivex.Single
import app.network.api.VideoApi

class VideosRepo : BaseRepository() {

    private val videosService = getRetrofit().create(VideoApi::class.java)

    fun getVideos(): Single<Videos> {
        return videosService.getVideosFromCategory()
    }

    fun getVideosByCategory(categoryId: String): Single<Videos> {
        return videosService.getVideosFromCategory(categoryId)
    }

    fun getVideosByCategoryAndExam(categoryId: String, examId: String): Single<Videos> {
        return videosService.getVideosFromCategory(categoryId, examId)
    }

    fun searchVideos(searchTerm: String, skip: Int, limit: Int, categoryId: String): Single<SearchVideos> {
        // The service takes skip and limit first, then the term and category, unlike this method's
        // order.
        return videosService.searchVideos(skip, limit, searchTerm, categoryId)
    }

    fun searchVideosByTerm(searchTerm: String, skip: Int, limit: Int): Single<SearchVideos> {
        // Same paging as searchVideos, without a category filter.
        return videosService.searchVideosByName(skip, limit, searchTerm)
    }
}
