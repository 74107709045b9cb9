/*
 * Runs blog searches for a SearchFragment, which it registers itself with at construction. Each
 * new term cancels the previous request. The results or the error reach the fragment on the main
 * thread unless the activity is finishing.
 */
package blogpresenters

import android.app.Activity
import blogsearch.SearchFragment
import com.dornerio.tbapp.repo.repositories.BlogSearchRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** Runs the blog search the fragment asks for and shows the articles found. */
class SearchPresenter(
    private val activity: Activity,
    private val repository: BlogSearchRepository,
    private val view: SearchFragment
) {
    private val disposables = CompositeDisposable()

    init {
        view.presenter = this
    }

    fun search(term: String) {
        // Cancelling the earlier search first keeps a slower, older result from replacing the
        // newer one.
        disposables.clear()
        // A blank term shows an empty list without any request; otherwise the repository gets the
        // trimmed term and offset 0, while showResults gets the term as typed.
        if (term.isBlank()) return view.showResults(term, emptyList())
        disposables.add(
            repository.search(term.trim(), 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ if (!activity.isFinishing) view.showResults(term, it) },
                    { if (!activity.isFinishing) view.showError(it.message) })
        )
    }

    fun stop() = disposables.clear()
}
