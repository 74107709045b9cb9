/*
 * Loads paged search results from SearchRepo into resultLiveData. search posts Loading, runs the
 * repo call on the IO scheduler and handles the list on the main thread. handleResults then
 * updates the offset, the end flag and the remembered term and type, which loadMore reuses to
 * fetch the next page. The subscriptions are disposed in onCleared.
 */
package app.search

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.attempted.SearchRepo
import com.dornerio.tbapp.network.RequestResult
import io.reactivex.disposables.CompositeDisposable

class SearchesCategoryViewModel(private val repo: SearchRepo) : ViewModel() {
    val resultLiveData: MutableLiveData<RequestResult<Any>> = MutableLiveData()
    private var pageOffset: Int = 0
    private var pageSize: Int = 20
    /**
     * Once set, nothing in this class clears it, so loadMore does nothing for the rest of this
     * ViewModel's life.
     */
    private var endReached: Boolean = false

    private var lastTerm = ""
    private var lastSearchType = ""
    private var lastTargetId = ""

    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }
    fun loadMore() {
        if (!endReached) {
            // The first search asks for 20 results; every call through loadMore asks for 10.
            pageSize = 10
            search(lastTerm, lastSearchType, false, false, lastTargetId)
        }
    }

    fun search(term: String, searchType: String, isReset: Boolean, loadMore: Boolean, targetId: String) {
        // Setting value directly requires search to be called on the main thread.
        resultLiveData.value = RequestResult.Loading("")
        lastTargetId = targetId
        val disposable = repo
            .loadIndividualResults(term, searchType, pageOffset, pageSize, isReset, loadMore, targetId)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { value: Any ->
                    handleResults(
                        value as ArrayList<*>?,
                        term,
                        searchType,
                        pageOffset,
                        isReset
                    )
                },
                { error: Throwable ->
                    resultLiveData.value = RequestResult.Error(
                        error
                    )
                }
            )
        disposables.add(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
        lastTargetId = ""
    }

    fun logSearchType(searchType: String) {
        Log.e("SearchesCatViewModel ", searchType)
        repo.sendIndividualAnalytics(searchType)
    }

    private fun handleResults(
        result: ArrayList<*>?,
        term: String,
        searchType: String,
        pageOffset: Int,
        isReset: Boolean
    ) {
        // Analytics are logged only for pages fetched with a non-zero offset, that is, after a
        // first non-empty page.
        if (pageOffset > 0) logSearchType(searchType)
        if (result != null) {
            // An empty page sets endReached, which stops loadMore; an empty first page is posted so
            // the tab shows that nothing was found. A null result changes neither the offset nor
            // endReached.
            if (result.size == 0) {
                endReached = true
                if (pageOffset == 0) resultLiveData.value = RequestResult.Success(result)
            } else {
                resultLiveData.value = RequestResult.Success(result)
                // The offset is set from this page's size rather than added to it. For example, 20
                // results give 17 for "pyp" and 20 for any other type.
                this.pageOffset = if (searchType == "pyp") {
                    result.size - 3
                } else {
                    result.size
                }
            }
        }
        // These are stored after any response, including a null one, so loadMore repeats the
        // latest term and type.
        this.lastTerm = term
        this.lastTargetId = lastTargetId
        this.lastSearchType = searchType
    }
}
