package app.viewmodel

import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsEntry
import analytics.SearchAnalyticsEvent
import app.search.analytics.SearchAnalyticsTracker
import p80.b_2

class SearchAnalyticsViewModel : ViewModel() {

    /**
     * Created on first logSearchEvent, not when the ViewModel is built.
     */
    private val searchRepository by lazy { SearchAnalyticsTracker() }
    private val disposables by lazy { b_2() }

    fun logSearchEvent(searchAnalyticsEvent: SearchAnalyticsEvent) {

        // If the tracker returns null, the chain stops and nothing is added to disposables.
        searchRepository.trackSearchResultClick(searchAnalyticsEvent)
            ?.s(d90.a_2.c())
            ?.m(o80.a_2.a())
            ?.q(
                { searchEntry -> onSearchSuccess(entries = searchEntry) },
                { throwable -> onSearchError(error = throwable) }
            )
            ?.let { searchResultDisposable -> disposables.b(searchResultDisposable) }
    }

    private fun onSearchSuccess(entries: AnalyticsEntry?) {
    }

    private fun onSearchError(error: Throwable?) {
    }

    override fun onCleared() {
        super.onCleared()
        // This runs after super.onCleared(), when the ViewModel is being discarded.
        disposables.g()
    }
}
