/*
 * Holds search-screen state as LiveData of RequestResult, filled from SearchRepo in two ways:
 * coroutines in viewModelScope for trending exams and the test tab list, and RxJava streams for
 * search tabs, recent searches, term lists and event tracking. Rx work runs on the io scheduler,
 * results are delivered on the main thread, and each subscription goes into one
 * CompositeDisposable that onCleared disposes. Each fetch writes Success or Error to its own
 * LiveData, some after first posting Loading.
 */
package search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.attempted.SearchRepo
import com.dornerio.tbapp.models.search.SearchTabType
import com.dornerio.tbapp.network.RequestResult
import kotlinx.coroutines.launch
import analytics.SearchAnalyticsEvent

class SearchViewModel(val repo: SearchRepo) : ViewModel() {
    val searchTabListState = MutableLiveData<RequestResult<Any>>()
    /**
     * Created on first use; onCleared touches it, so it is built then if nothing used it before.
     */
    private val disposables by lazy { io.reactivex.disposables.CompositeDisposable() }
    val searchTabListForTestState = MutableLiveData<RequestResult<Any>>()
    val trendingExamsState = MutableLiveData<RequestResult<Any>>()
    val searchTermListState = MutableLiveData<RequestResult<Any>>()
    val recentSearchesState = MutableLiveData<RequestResult<Any>>()
    val searchSheetVisible = MutableLiveData<Boolean>()

    fun getSavedQuery() = repo.savedQuery

    /**
     * With a null searchTerm nothing is saved or published, so the Loading value set by
     * fetchSearchTabList remains. A null tab list is published as an empty list.
     */
    private fun publishSearchTabs(
        searchTerm: String?,
        searchTabs: ArrayList<SearchTabType>?,
        searchType: String?
    ) {
        if (searchTerm != null) {
            repo.saveSearchTerm(searchTerm, searchType)
            searchTabListState.value = RequestResult.Success<Any>(searchTabs ?: ArrayList<SearchTabType>())
        }
    }

    /**
     * Loading is set inside the coroutine, which runs on the main dispatcher, so assigning value
     * directly is allowed.
     */
    fun getTrendingExams() {
        viewModelScope.launch {
            try {
                trendingExamsState.value = RequestResult.Loading("Loading")
                val result = repo.fetchTrendingExams()
                trendingExamsState.value = RequestResult.Success(result)
            } catch (e: Exception) {
                e.printStackTrace()
                trendingExamsState.value = RequestResult.Error(e)
            }
        }
    }

    /**
     * A null Observable from repo means no subscription is made.
     */
    fun trackSearchEvent(searchAnalyticsEvent: SearchAnalyticsEvent) {
        // The tracking result and errors are ignored
        repo.trackSearchEvent(searchAnalyticsEvent)
            ?.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            ?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            ?.subscribe(
                { },
                { }
            )
            ?.let { disposables.add(it) }
    }

    fun saveSearchType(type: String) {
        repo.sendIndividualAnalytics(type)
    }

    fun setSearchSheetVisible(visible: Boolean) {
        searchSheetVisible.value = visible
    }

    fun fetchRecentSearches() {
        // This is read from repo in the background, with no Loading state first.
        repo.getRecentSearches("")
            ?.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            ?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            ?.subscribe(
                { recentSearchesState.value = RequestResult.Success(it) },
                { recentSearchesState.value = RequestResult.Error(it) }
            )
            ?.let { disposables.add(it) }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    fun fetchSearchTabList(
        searchTerm: String?,
        searchKeyword: String?,
        targetId: String
    ) {
        // The term is placed in the Loading message through a template, so a null term shows as
        // the text "null".
        searchTabListState.value = RequestResult.Loading("${searchTerm}")
        // Unlike trackSearchEvent, the !! here throws NullPointerException if repo returns null.
        disposables.add(
            repo.searchTabs(searchTerm, targetId)
                ?.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                ?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                ?.subscribe(
                    { publishSearchTabs(searchTerm, it, searchKeyword) },
                    { searchTabListState.value = RequestResult.Error(it) }
                )!!
        )
    }

    /**
     * Same Loading, Success, Error sequence as getTrendingExams, written to
     * searchTabListForTestState.
     */
    fun getSearchTabListForTest(query: String, targetId: String) {
        viewModelScope.launch {
            try {
                searchTabListForTestState.value = RequestResult.Loading("${query}")
                val response = repo.getSearchTabListForTests(query, targetId)
                searchTabListForTestState.value = RequestResult.Success(response)
            } catch (e: Exception) {
                e.printStackTrace()
                searchTabListForTestState.value = RequestResult.Error(e)

            }
        }
    }

    /**
     * No Loading state is posted first, and a null Observable from repo throws at the !!.
     */
    fun fetchSearchTermList(searchType: String) {
        disposables.add(
            repo.getRecentSearches(searchType)
                ?.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                ?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                ?.subscribe(
                    { searchTermListState.value = RequestResult.Success(it) },
                    { searchTermListState.value = RequestResult.Error(it) }
                )!!
        )
    }
}
