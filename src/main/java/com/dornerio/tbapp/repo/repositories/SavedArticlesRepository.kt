/*
 * Keeps a user's saved blog posts in step between the local database DAO, a LocalBlogStore and the
 * BlogVaultApi server, through a lazily created singleton. Saving writes to the store and the
 * database and then fetches the post's full content. Deleting stores a clone marked with operation
 * -1 and removes its row only once the server confirms. syncAll and syncBlogPosts drive
 * reconciliation: stored rows are uploaded, marked rows are deleted remotely, favourite content is
 * refetched, and a server sync event removes and inserts posts locally. Server failures are
 * swallowed, so marked rows stay behind for the next sync.
 */
package com.dornerio.tbapp.repo.repositories

import android.content.Context
import android.text.TextUtils
import com.dornerio.tbapp.database.AppDatabase
import com.dornerio.tbapp.models.events.EventBlogQuestions
import com.dornerio.tbapp.models.events.EventSyncBlogPosts
import com.dornerio.tbapp.models.misc.BlogPost
import com.dornerio.tbapp.models.misc.BlogPostMetaData
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import app.network.api.BlogVaultApi
import storage.LocalBlogStore
import app.attempt.AppContextHolder

class SavedArticlesRepository private constructor() : BaseRepository() {
    private val service = retrofit.create(BlogVaultApi::class.java)
    private var dao = AppDatabase.getInstance().blogPostDao()

    /**
     * Deletions run before inserts, so a post that is both deleted and returned in vaultBlogPosts
     * ends up stored again. Either list may be null, and that step is then skipped.
     */
    fun handleSyncEvent(context: Context, eventSyncBlogPosts: EventSyncBlogPosts) {
        // Delete blog posts
        eventSyncBlogPosts.data.deletedPids?.let {
            removeDeletedIds(it, context)
        }

        // Get and save Vault posts
        eventSyncBlogPosts.data.vaultBlogPosts?.let {
            saveVaultPosts(context, it)
        }
    }

    /**
     * Nothing is uploaded until the caller subscribes to the returned Single. The local save and
     * its content fetch start at once.
     */
    fun saveAndFetch(blogPost: BlogPost): Single<EventBlogQuestions> {
        saveLocally(blogPost, AppContextHolder.context)
        return postBlogPost(blogPost)
    }

    /**
     * Writes to the local store, then updates the database row, then starts an asynchronous
     * content fetch with type "3". When that fetch succeeds, saveContent inserts the row again
     * with its full content.
     */
    fun saveLocally(blogPost: BlogPost, context: Context) {
        LocalBlogStore(context).save(blogPost)
        dao.updateBlogPost(blogPost)
        reportBlogPost(context, blogPost, "3")
    }

    /**
     * Sends the post as a one-element metadata array flagged true, under the current user id.
     */
    fun postBlogPost(blogPost: BlogPost): Single<EventBlogQuestions> {
        return service.uploadBlogPosts(
            MySharedPreferences.getUserId(),
            "blogPost",
            arrayOf(BlogPostMetaData(blogPost, true))
        )
    }

    /**
     * Starts three coroutines without awaiting them, so their network calls may finish in any
     * order.
     */
    fun syncAll(context: Context) {
        syncSavedArticleContent(context)
        syncSavedArticles(context)
        syncDeletedArticles(context)
    }

    fun saveToDb(blogPost: BlogPost) {
        AppDatabase.getInstance().blogPostDao().insertBlogPost(blogPost)
    }

    /**
     * The clone marked -1 is stored first so that the deletion survives a failed server call,
     * because syncDeletedArticles retries rows carrying that mark. The store copy is removed at
     * once, while the database row is removed only after the server request succeeds.
     */
    fun deleteBlogPost(blogPost: BlogPost) {
        val blogPostClone = blogPost.clone().apply {
            operation = -1
        }

        saveToDb(blogPostClone)
        val context = AppContextHolder.context
        val localBlogStore = LocalBlogStore(context)
        deleteIds(localBlogStore, arrayOf(blogPostClone.id))
        fetchQuestions(blogPostClone)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                { AppDatabase.getInstance().blogPostDao().deleteBlogPost(blogPostClone.id) },
                {
                    // Errors are ignored
                }
            )
    }

    fun fetchQuestions(blogPost: BlogPost): Single<EventBlogQuestions> {
        return service.deleteBlogPosts(
            MySharedPreferences.getUserId(),
            "blogPost",
            blogPost.id
        )
    }

    /**
     * Builds a separate Retrofit client for a fixed base URL and fetches the post body by id and
     * type. On the main thread it hands the body to saveContent, and any error goes to logError.
     */
    fun reportBlogPost(context: Context, blogPost: BlogPost, type: String) {
        getRetrofit().newBuilder().baseUrl("https://exam-prep.example").build()
            .create(BlogVaultApi::class.java)
            .getBlogPost(blogPost.id, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    saveContent(blogPost, it)
                },
                {
                    logError(it)
                }
            )
    }

    /**
     * Streams every change of the DAO's post list, keeping only the latest list when the
     * subscriber falls behind. Cancelling the subscription cancels the collecting coroutine. The
     * server sync starts when this method is called, not on subscription, and its result reaches
     * subscribers only through the database changes it makes.
     */
    fun syncBlogPosts(context: Context): Flowable<List<BlogPost>> {
        val blogPosts = Flowable.create<List<BlogPost>>({ emitter ->
            val job = MainScope().launch(ioDispatcher) { dao.getBlogPostsFlow().collect { emitter.onNext(it) } }
            emitter.setCancellable { job.cancel() }
        }, BackpressureStrategy.LATEST)
        fetchSyncStatus()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    handleSyncEvent(context, it)
                },
                {
                    // On error, maintain previous state
                }
            )
        return blogPosts
    }

    /**
     * The DAO tag reads run on the calling thread, because they happen while the Single is being
     * built, before subscribeOn takes effect. Tag lists are joined with commas, e.g. ["x","y"]
     * becomes "x,y".
     */
    fun fetchSyncStatus(): Single<EventSyncBlogPosts> {
        return service.syncBlogPosts(
            MySharedPreferences.getUserId(),
            TextUtils.join(",", dao.getSelectedTags()),
            TextUtils.join(",", dao.getTags()),
            "blogPost",
            "20"
        )
    }

    // Save posts in db
    private fun saveVaultPosts(context: Context, list: Array<BlogPost>) {
        dao.insertBlogPosts(list.toList())
    }

    companion object {
        @Volatile
        private var instance: SavedArticlesRepository? = null

        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists, and
         * the second check inside synchronized stops two threads from each building one.
         */
        fun getInstance(): SavedArticlesRepository = instance ?: synchronized(this) {
            instance ?: SavedArticlesRepository().also { instance = it }
        }
    }

    // Remove deleted ids from local database and local storage
    private fun removeDeletedIds(ids: Array<String>, context: Context) {
        // The deleted ids are saved as one comma-joined string before each row and each store
        // entry is removed.
        dao.saveTags(TextUtils.join(",", ids))
        ids.forEach { dao.deleteBlogPost(it) }
        deleteIds(LocalBlogStore(context), ids)
    }

    // Delete the stored articles on the server, then remove their rows
    private fun syncDeletedArticles(context: Context) {
        // Rows are read on the IO dispatcher, then a server delete is subscribed for each row
        // marked -1. A row is removed only when its own request succeeds, and failed rows stay for
        // the next sync.
        MainScope().launch {
            val articles = withContext(ioDispatcher) {
                AppDatabase.getInstance().blogPostDao().getBlogPosts().filter { it.operation == -1 }
            }
            for (blogPost in articles) {
                fetchQuestions(blogPost)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(
                        {
                            // If success then delete row
                            AppDatabase.getInstance().blogPostDao().deleteBlogPost(blogPost.id)
                        },
                        {
                            // Errors are ignored
                        }
                    )
            }
        }
    }

    // Update saved blog posts content
    private fun syncSavedArticleContent(context: Context) {
        // reportBlogPost only subscribes, so this loop finishes before any content arrives.
        MainScope().launch {
            withContext(ioDispatcher) {
                for (blogPost in AppDatabase.getInstance().blogPostDao().getFavouriteBlogPosts()) {
                    reportBlogPost(context, blogPost, "3")
                }
            }
        }
    }

    // Upload pending blog posts to the server
    private fun syncSavedArticles(context: Context) {
        // Uploads every stored row, whatever its operation value. On success the post gets
        // operation 0 and is inserted again.
        MainScope().launch {
            val articles = withContext(ioDispatcher) {
                AppDatabase.getInstance().blogPostDao().getBlogPosts()
            }
            for (blogPost in articles) {
                postBlogPost(blogPost)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(
                        {
                            // On success update operation and save locally
                            blogPost.operation = 0
                            dao.insertBlogPost(blogPost)
                        },
                        {
                            // Errors are ignored
                        }
                    )
            }
        }
    }

    private fun logError(it: Throwable) {
        it.message
    }

    private fun saveContent(blogPost: BlogPost, responseBody: ResponseBody) {
        // string() reads the whole body into memory and consumes it, so the body can be read only
        // once.
        blogPost.completeContent = responseBody.string()
        blogPost.saved = true
        AppDatabase.getInstance().blogPostDao().insertBlogPost(blogPost)
    }

    private fun deleteIds(localBlogStore: LocalBlogStore, ids: Array<String>) {
        ids.forEach { localBlogStore.delete(it) }
    }

}
