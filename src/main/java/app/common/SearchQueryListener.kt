/*
 * Forwards every non-null search text change into a PublishSubject. Submits are not forwarded, and
 * both callbacks return false so SearchView keeps its default handling.
 */
package app.common

import android.widget.SearchView
import io.reactivex.subjects.PublishSubject

class SearchQueryListener(private val subject: PublishSubject<String>) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        newText?.let(subject::onNext)
        return false
    }
}
