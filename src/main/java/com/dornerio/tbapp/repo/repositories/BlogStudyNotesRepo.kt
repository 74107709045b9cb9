/*
 * Loads blog categories from the blog API as an Rx Single and builds a category tree from the
 * response map. It then returns only the children of the top-level category whose name matches the
 * localized study-notes string taken from the supplied Resources. A separate property reports
 * current network availability using the app context.
 */
package com.dornerio.tbapp.repo.repositories

import android.content.res.Resources
import app.attempt.AppContextHolder
import app.network.api.BlogFeedApi
import com.dornerio.tbapp.models.events.EventGsonBlogCategories
import com.dornerio.tbapp.models.misc.BlogCategory
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.resource_module.R
import io.reactivex.Single

class BlogStudyNotesRepo(private val resources: Resources) : BaseRepository() {

    private val studyNotesService: BlogFeedApi =
        getRetrofit().create(BlogFeedApi::class.java)


    /**
     * Builds the category tree from the response map, then keeps only the children of the
     * study-notes category. The result is an empty list when that category is absent.
     */
    fun getStudyNotes(): Single<List<BlogCategory>> {
        return studyNotesService.getBlogCategories(blogApiUrl("https://site.example/blog/mobile_blog_api.php"), "1")
                .map { eventBlogCategories: EventGsonBlogCategories ->
                    BlogCategory.createTreeFromMap(eventBlogCategories.data)
                }.map { blogCategories ->
                    findStudyNotesChildren(blogCategories) ?: emptyList()
                }
    }

    /**
     * Matching ignores case. Only top-level categories are checked, not nested ones. The loop
     * never stops early, so if several categories match, the last one's children are returned.
     * When none matches the result is null, which getStudyNotes turns into an empty list.
     */
    private fun findStudyNotesChildren(blogCategoryList: List<BlogCategory>): List<BlogCategory>? {
        val studyNotesBlogCategory = resources.getString(R.string.blog_study_notes)
        var children: MutableList<BlogCategory>? = null
        blogCategoryList.forEach {
            if (it.name.equals(studyNotesBlogCategory, true)) {
                children = it.children
            }
        }
        return children
    }

    /**
     * The getter runs on every access, so each read reflects the connectivity at that moment
     * rather than a stored value.
     */
    val isConnected: Boolean
        get() = NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())

}
