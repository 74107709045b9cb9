/*
 * Loads blog articles from the article API by category, by tti or by target, parsing each raw
 * response body with Gson into an array of posts. The three lookups build the same request shape
 * (blog API address, id, skip, limit, type) and differ only in the service method called. It also
 * bookmarks a post in local storage behind a Single and sends a vault delete request for a post.
 */
package com.dornerio.tbapp.repo.repositories

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.dornerio.tbapp.models.events.EventBlogQuestions
import com.dornerio.tbapp.models.events.EventGsonBlogPosts
import com.dornerio.tbapp.models.misc.BlogPost
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import storage.LocalBlogStore
import io.reactivex.Single
import io.reactivex.SingleEmitter
import okhttp3.ResponseBody
import app.network.api.ArticleApi

class BlogRepo : BaseRepository() {

    /**
     * Created once per repository from the Retrofit instance supplied by BaseRepository.
     */
    private val blogService = getRetrofit().create(ArticleApi::class.java)

    /**
     * Target lookup, used by getArticles only when neither a category nor a tti is given.
     */
    private fun getArticlesByTarget(
        id: String,
        skip: String,
        limit: String,
        type: String
    ): Single<Array<BlogPost>> = blogService.getArticleByTargetId(
        blogApiUrl("https://app.example/blog/mobile_blog_api.php"),
        id,
        skip,
        limit,
        type
    ).map(::parseArticleResponse)
        .map(::extractArticles)

    private fun parseArticleResponse(response: ResponseBody): EventGsonBlogPosts {
        // string() reads the whole body; if the JSON does not fit EventGsonBlogPosts, Gson throws
        // and the enclosing map turns that into an error of the Single.
        return Gson().fromJson(
            response.string(),
            EventGsonBlogPosts::class.java
        )
    }

    private fun extractArticles(eventGsonBlogPosts: EventGsonBlogPosts): Array<BlogPost> {
        // The posts array is returned as parsed, with no filtering or copying.
        return eventGsonBlogPosts.data
    }

    private fun getArticlesByCategory(
        id: String,
        skip: String,
        limit: String,
        type: String
    ): Single<Array<BlogPost>> = blogService.getArticlesByCategory(
        blogApiUrl("https://app.example/blog/mobile_blog_api.php"),
        id,
        skip,
        limit,
        type
    ).map(::parseCategoryResponse)
        .map(::extractCategoryArticles)

    private fun parseCategoryResponse(response: ResponseBody): EventGsonBlogPosts {
        return Gson().fromJson(
            response.string(),
            EventGsonBlogPosts::class.java
        )
    }

    private fun extractCategoryArticles(eventGsonBlogPosts: EventGsonBlogPosts): Array<BlogPost> {
        return eventGsonBlogPosts.data
    }

    private fun getArticlesByTti(
        id: String,
        skip: String,
        limit: String,
        type: String
    ): Single<Array<BlogPost>> =
        blogService.getArticlesByTtid(
            blogApiUrl("https://app.example/blog/mobile_blog_api.php"),
            id,
            skip,
            limit,
            type
        ).map(::parseTtiResponse)
            .map(::extractTtiArticles)

    private fun parseTtiResponse(response: ResponseBody): EventGsonBlogPosts {
        return Gson().fromJson(
            response.string(),
            EventGsonBlogPosts::class.java
        )
    }

    private fun extractTtiArticles(eventGsonBlogPosts: EventGsonBlogPosts): Array<BlogPost> {
        return eventGsonBlogPosts.data
    }

    private fun bookmarkPost(context: Context, blogPost: BlogPost, emitter: SingleEmitter<Boolean>) {
        // Whatever bookmark returns becomes the success value, and a new LocalBlogStore is built
        // from the given context on each call.
        emitter.onSuccess(LocalBlogStore(context).bookmark(blogPost.id))
    }

    /**
     * Category beats tti, and tti beats target: categoryId "5" with tti "7" queries by category.
     * For categoryId and tti, null and "" both count as absent, so their !! only runs on a
     * non-empty value; targetId is read only when both are absent and must then be non-null.
     */
    fun getArticles(
        tti: String?,
        categoryId: String?,
        targetId: String?,
        skip: String,
        limit: String,
        type: String
    ): Single<Array<BlogPost>> = when {
        !TextUtils.isEmpty(categoryId) -> getArticlesByCategory(
            categoryId!!,
            skip,
            limit,
            type
        )
        !TextUtils.isEmpty(tti) -> getArticlesByTti(tti!!, skip, limit, type)
        else -> getArticlesByTarget(
            targetId!!,
            skip,
            limit,
            type
        )
    }

    /**
     * Single.create defers the bookmark until subscription, so the local store is touched on the
     * scheduler the caller subscribes on, once per subscription.
     */
    fun bookmarkBlogPost(context: Context, blogPost: BlogPost): Single<Boolean> =
        Single.create { emitter ->
            bookmarkPost(context, blogPost, emitter)
        }

    /**
     * The path holds the stored user id, followed by the item type and the post id.
     */
    fun deleteFromVault(blogPost: BlogPost): Single<EventBlogQuestions> = blogService.postEventQuestions(
        "https://app.example/students/${MySharedPreferences.getUserId()}/vault/delete",
        "blogPost",
        blogPost.id
    )
}
