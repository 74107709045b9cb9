package app.common

import android.widget.SearchView

class SearchQueryListener(private val subject: io.reactivex.subjects.PublishSubject<String>) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    /**
     * Returning false keeps the default SearchView handling, and null text is never emitted.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        newText?.let(subject::onNext)
        return false
    }
}
