/*
 * Runs a search through the repository and publishes its progress as LiveData for a screen to
 * observe, and separately sends search analytics events. getSearchResponse launches a coroutine in
 * viewModelScope, so an unfinished search is cancelled when the ViewModel is cleared. It posts
 * Loading, then either Success with the result list or Error with the caught exception.
 * trackSearchEvent subscribes on the io scheduler and observes on the main thread, and keeps each
 * subscription in a CompositeDisposable that onCleared disposes.
 */
package app.galvevan.search

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsEntry
import analytics.SearchAnalyticsEvent
import app.zalsatix.ZalsaTixSharedViewModel
import app.subject2.GalveVanSearchRepository
import com.dornerio.tbapp.models.galveVan.request.SearchRequest
import com.dornerio.tbapp.network.RequestResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch

class GalveVanSearchViewModel(private val repository: GalveVanSearchRepository) : ViewModel() {

    val resultState = MutableLiveData<RequestResult<Any>>()
    /**
     * Holds the last successful result list. A failed search leaves the previous value in place,
     * because the assignment happens only after repository.search returns.
     */
    var searchResults: List<Any> = arrayListOf()
    val resultCount = MutableLiveData<Int>()
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    val searchCache get() = repository.cardsByPositionMap

    fun getSearchResponse(searchRequest: SearchRequest) {
        viewModelScope.launch {
            try {
                resultState.value = RequestResult.Loading("loading...")
                searchResults = repository.search(searchRequest)
                resultState.value = RequestResult.Success(searchResults)
            } catch (ex: Exception) {
                Log.e(ZalsaTixSharedViewModel.TAG, "getSearchResponse: ${ex.message}")
                resultState.value = RequestResult.Error(ex)
            }
        }
    }

    fun trackSearchEvent(searchAnalyticsEvent: SearchAnalyticsEvent) {
        // When the repository returns null, the safe calls skip the subscription and nothing is
        // added to disposables.
        val disposable = repository.getSearchAnalyticsEvent(searchAnalyticsEvent)
            ?.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(this::onTrackSuccess, this::onTrackError)
        if (disposable != null) {
            disposables.add(disposable)
        }
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    private fun onTrackSuccess(response: AnalyticsEntry) {

    }

    private fun onTrackError(e: Throwable) {

    }
}
