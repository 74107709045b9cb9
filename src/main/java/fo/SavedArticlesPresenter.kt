package fo

import android.app.Activity
import com.dornerio.tbapp.models.misc.BlogPost
import com.dornerio.tbapp.repo.repositories.SavedArticlesRepository
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** Shows the saved articles kept in the app database (synced with the server) in [view]; only those of [categoryIds] when any. */
class SavedArticlesPresenter(
    private val activity: Activity,
    private val repository: SavedArticlesRepository,
    private val view: SavedArticlesFragment,
    private val categoryIds: List<String> = emptyList()
) {
    private val disposables = CompositeDisposable()

    init {
        view.presenter = this
    }

    fun start() {
        disposables.add(
            // The sync reads the stored tags first, so it starts off the main thread.
            Flowable.defer { repository.syncBlogPosts(activity.applicationContext) }
                .map { posts -> posts.filter { it.operation != -1 && (categoryIds.isEmpty() || it.categoryId in categoryIds) } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ if (!activity.isFinishing) view.showArticles(it) },
                    { if (!activity.isFinishing) view.showError(it.message) })
        )
    }

    fun delete(blogPost: BlogPost) {
        Schedulers.io().scheduleDirect { repository.deleteBlogPost(blogPost) }
    }

    fun stop() = disposables.clear()
}
