/*
 * Fetches the blog category list from the blog endpoint, rebuilds it into a tree, and keeps only
 * the children of the top-level category whose name matches the localized exams string. Each
 * getExams call makes a new request through the Retrofit service created with the repository,
 * wrapped in an RxJava Single.
 */
package com.dornerio.tbapp.repo.repositories

import android.content.res.Resources
import com.dornerio.tbapp.models.misc.BlogCategory
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.resource_module.R
import io.reactivex.Single
import app.network.api.BlogCategoriesApi

class BlogExamsRepo(private val resources: Resources) : BaseRepository() {
    private val examsService: BlogCategoriesApi = retrofit.create(BlogCategoriesApi::class.java)

    fun getExams(): Single<List<BlogCategory>> = examsService.getBlogCategories(
        blogApiUrl("https://site.example/blog/mobile_blog_api.php"), "1"
    ).map { eventBlogCategories ->
        BlogCategory.createTreeFromMap(eventBlogCategories.data)
    }.map { blogCategories ->
        filterExamCategories(blogCategories)
    }

    /**
     * Scans only the top-level categories. When a name matches the exams string (ignoring case),
     * the result becomes that category's children. If several match, the last one wins. If none
     * match, an empty list is returned.
     */
    private fun filterExamCategories(blogCategoryConsolidatedData: List<BlogCategory>): List<BlogCategory> {
        var finalList: List<BlogCategory> = ArrayList()
        for (blogCategory in blogCategoryConsolidatedData) {
            if (blogCategory.getName().equals(resources.getString(R.string.blog_exams), ignoreCase = true)) {
                finalList = blogCategory.getChildren()
            }
        }
        return finalList
    }
}
