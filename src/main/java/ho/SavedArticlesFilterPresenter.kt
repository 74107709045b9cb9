/*
 * Ties itself to the fragment when constructed. loadFilters fetches on the io scheduler and
 * answers on the main thread, and drops any result that arrives once the activity is finishing.
 */
package ho

import android.app.Activity
import com.dornerio.tbapp.repo.repositories.SavedArticleFilterRepo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** Loads the blog categories the saved articles can be filtered by into the filter fragment. */
class SavedArticlesFilterPresenter(
    private val activity: Activity,
    private val repository: SavedArticleFilterRepo?,
    private val view: SavedArticlesFilterFragment
) {
    private val disposables = CompositeDisposable()

    init {
        view.presenter = this
    }

    fun loadFilters() {
        // Without a repository nothing is fetched and the list stays empty.
        val request = repository?.getSavedArticleFilters() ?: return
        disposables.add(
            request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ categories -> if (!activity.isFinishing) view.showCategories(categories) },
                    { error -> if (!activity.isFinishing) view.showError(error.message) })
        )
    }

    /**
     * Called from the fragment's onDestroyView. It uses clear, not dispose, so a later loadFilters
     * can still add work.
     */
    fun stop() = disposables.clear()
}
