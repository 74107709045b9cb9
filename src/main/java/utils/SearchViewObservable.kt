package utils

import android.widget.SearchView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** The text of a SearchView as a stream: each change and each submit emits the current query. */
object SearchViewObservable {
    fun fromView(searchView: SearchView): Observable<String> {
        val subject = PublishSubject.create<String>()
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                subject.onNext(query)
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                subject.onNext(newText)
                return true
            }
        })
        return subject
    }
}
