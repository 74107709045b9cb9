/*
 * Provides the whole blog category tree from the blog endpoint as an RxJava Single, without
 * filtering. Callers reach it through one lazily created instance.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.misc.BlogCategory
import com.dornerio.tbapp.network.BaseRepository
import io.reactivex.Single
import app.network.api.EventApi

class SavedArticleFilterRepo private constructor() : BaseRepository() {

    private val service = retrofit.create(EventApi::class.java)

    fun getSavedArticleFilters(): Single<List<BlogCategory>> = service.getEventBlogCategories(
        blogApiUrl("https://site.example/blog/mobile_blog_api.php"), "1"
    ).map { eventBlogCategories ->
        BlogCategory.createTreeFromMap(eventBlogCategories.data)
    }

    companion object {
        @Volatile
        private var instance: SavedArticleFilterRepo? = null

        /**
         * Double-checked locking. The volatile field lets the unlocked first check see a published
         * instance, and the second check inside the lock stops two threads from each building one.
         */
        fun getInstance(): SavedArticleFilterRepo? {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = SavedArticleFilterRepo()
                    }
                }
            }
            return instance
        }
    }
}
