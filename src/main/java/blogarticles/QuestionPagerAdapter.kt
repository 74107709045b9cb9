/*
 * Loads pages of blog articles for an ArticlesFragment and bookmarks posts. Its init makes it the
 * fragment's presenter, so constructing it is all the wiring needed. Requests run on the io
 * scheduler and deliver on the main thread. Each result or error is dropped unless the fragment is
 * still added.
 */
package blogarticles

import android.content.Context
import com.dornerio.tbapp.models.misc.BlogPost
import com.dornerio.tbapp.repo.repositories.BlogRepo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** The article list's presenter: loads a page of a category's (or a target's) articles into the fragment. */
class QuestionPagerAdapter(private val context: Context, private val repository: BlogRepo, private val view: ArticlesFragment) {
    private val disposables = CompositeDisposable()

    init {
        view.presenter = this
    }

    /**
     * Skip 0 marks the first page, which tells the fragment to replace its rows; a null targetId
     * is sent as an empty string.
     */
    fun loadArticles(tti: String?, categoryId: String?, targetId: String?, skip: Int) {
        disposables.add(
            repository.getArticles(tti, categoryId, targetId ?: "", skip.toString(), PAGE_SIZE.toString(), "post")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ posts -> if (view.isAdded) view.showArticles(posts.toList(), skip == 0) },
                    { error -> if (view.isAdded) view.showError(error.message) })
        )
    }

    fun bookmark(post: BlogPost) {
        disposables.add(
            repository.bookmarkBlogPost(context, post)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ saved -> if (view.isAdded) view.showBookmarked(post, saved) },
                    { error -> if (view.isAdded) view.showError(error.message) })
        )
    }

    /**
     * clear() disposes the running requests but leaves the container usable, so later loads still
     * work.
     */
    fun stop() = disposables.clear()

    companion object {
        const val PAGE_SIZE = 10
    }
}
