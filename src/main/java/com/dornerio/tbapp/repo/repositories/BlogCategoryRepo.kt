/*
 * Fetches blog categories as an RxJava Single and turns the raw response into a category tree.
 * getBlogCategories builds the request URL with the inherited blogApiUrl helper, calls the service
 * with a fixed "1" argument, then maps the result through toBlogCategories and
 * passThroughCategories in that order. isConnected checks network state on its own, using the
 * shared application context.
 */
package com.dornerio.tbapp.repo.repositories

import api.BlogCategoryService
import app.attempt.AppContextHolder
import com.dornerio.tbapp.models.events.EventGsonBlogCategories
import com.dornerio.tbapp.models.misc.BlogCategory
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.network.NetworkUtils
import io.reactivex.Single

class BlogCategoryRepo : BaseRepository() {

    private val blogCategoryService: BlogCategoryService = retrofit.create(BlogCategoryService::class.java)

    private fun toBlogCategories(eventBlogCategories: EventGsonBlogCategories): List<BlogCategory> {
        // The tree comes from the response's data map, not from a flat list.
        return BlogCategory.createTreeFromMap(eventBlogCategories.data)
    }

    fun getBlogCategories(): Single<List<BlogCategory>> {
        val blogApiUrl = blogApiUrl("https://blog-host.example/blog/mobile_blog_api.php")
        return blogCategoryService.getData(blogApiUrl, "1")
            .map { blogCategories -> toBlogCategories(blogCategories) }
            .map { blogCategories -> passThroughCategories(blogCategories) }
    }

    fun isConnected() = NetworkUtils.isNetworkConnected(AppContextHolder.context)

    /**
     * Returns the same list it receives.
     */
    private fun passThroughCategories(blogCategories: List<BlogCategory>): List<BlogCategory> {
        return blogCategories
    }

}
