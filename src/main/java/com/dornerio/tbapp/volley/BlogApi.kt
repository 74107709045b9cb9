package com.dornerio.tbapp.volley

import com.dornerio.tbapp.models.misc.BlogPost
import com.dornerio.tbapp.repo.repositories.SavedArticlesRepository
import io.reactivex.schedulers.Schedulers

/** Keeps a blog post's bookmark in step with the student's vault on the server. */
class BlogApi {
    private val repository = SavedArticlesRepository.getInstance()

    fun bookmark(post: BlogPost) {
        repository.postBlogPost(post).subscribeOn(Schedulers.io()).subscribe({}, Throwable::printStackTrace)
    }

    fun removeBookmark(post: BlogPost) = repository.deleteBlogPost(post)
}
