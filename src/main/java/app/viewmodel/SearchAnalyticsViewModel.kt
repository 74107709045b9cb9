/*
 * Sends search-result click analytics through SearchAnalyticsTracker on an RxJava io thread and
 * delivers the outcome on the main thread. Each subscription is kept in a CompositeDisposable that
 * is disposed when the ViewModel is cleared.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import analytics.AnalyticsEntry
import analytics.SearchAnalyticsEvent
import app.search.analytics.SearchAnalyticsTracker
import io.reactivex.disposables.CompositeDisposable

class SearchAnalyticsViewModel : ViewModel() {

    private val searchRepository by lazy { SearchAnalyticsTracker() }
    private val disposables by lazy { CompositeDisposable() }

    fun logSearchEvent(searchAnalyticsEvent: SearchAnalyticsEvent) {

        // The tracker may return null, and then the safe calls skip subscribing and add nothing.
        searchRepository.trackSearchResultClick(searchAnalyticsEvent)
            ?.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            ?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            ?.subscribe(
                { searchEntry -> onSearchSuccess(entries = searchEntry) },
                { throwable -> onSearchError(error = throwable) }
            )
            ?.let { searchResultDisposable -> disposables.add(searchResultDisposable) }
    }

    private fun onSearchSuccess(entries: AnalyticsEntry?) {
    }

    private fun onSearchError(error: Throwable?) {
    }

    /**
     * Disposing cancels subscriptions still running, so their callbacks do not run after the
     * ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
