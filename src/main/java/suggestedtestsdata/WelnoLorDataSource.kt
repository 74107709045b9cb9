/*
 * Feeds a paged list forward only, keyed by how many items have been skipped. Each load runs on
 * the given scope, hands its page to the paging callback and posts Loading, Success or Error to
 * state. A failed load stores a lambda that repeats it with the same params and callback, and
 * retry runs that lambda.
 */
package suggestedtestsdata

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import app.attempted.ResourceRepository
import com.dornerio.tbapp.models.testSeries.popularTests.PopularTestSeries
import com.dornerio.tbapp.network.RequestResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Loads the suggested test series ten at a time; keys are offsets. [state] follows each load. */
class WelnoLorDataSource(
    private val coroutineScope: CoroutineScope,
    resources: Resources
) : PageKeyedDataSource<Long, PopularTestSeries>() {

    /**
     * Observers get Loading only for the first page; later pages post only Success or Error.
     */
    val state = MutableLiveData<RequestResult<Any>>()
    private val repository = ResourceRepository(resources)
    private var retryAction: (() -> Any)? = null

    override fun loadInitial(params: LoadInitialParams<Long>, callback: LoadInitialCallback<Long, PopularTestSeries>) {
        state.postValue(RequestResult.Loading(""))
        coroutineScope.launch {
            try {
                val tests = load(0)
                // The next key is the number of items already loaded: a first page of 10 makes the
                // next load skip 10. The null previous key means there is nothing before the first
                // page.
                callback.onResult(tests, null, tests.size.toLong())
                retryAction = null
                state.postValue(RequestResult.Success(tests))
            } catch (ex: Exception) {
                retryAction = { loadInitial(params, callback) }
                state.postValue(RequestResult.Error(ex))
            }
        }
    }

    override fun loadAfter(params: LoadParams<Long>, callback: LoadCallback<Long, PopularTestSeries>) {
        coroutineScope.launch {
            try {
                val tests = load(params.key)
                // A key of 10 with 10 results gives the next key 20.
                callback.onResult(tests, params.key + tests.size)
                retryAction = null
                state.postValue(RequestResult.Success(tests))
            } catch (ex: Exception) {
                retryAction = { loadAfter(params, callback) }
                state.postValue(RequestResult.Error(ex))
            }
        }
    }

    override fun loadBefore(params: LoadParams<Long>, callback: LoadCallback<Long, PopularTestSeries>) {
        // Paging backwards is not supported
    }

    fun retry() {
        // Does nothing when the last load succeeded, because each success clears retryAction.
        retryAction?.invoke()
    }

    /**
     * Asks for ten items after skip and keeps only the PopularTestSeries entries, so a page may
     * hold fewer than ten.
     */
    private suspend fun load(skip: Long): List<PopularTestSeries> =
        repository.getTestsByCategory("", skip.toString(), "10").filterIsInstance<PopularTestSeries>()
}
