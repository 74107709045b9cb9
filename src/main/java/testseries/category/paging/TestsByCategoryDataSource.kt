/*
 * Loads one category's tests page by page for the Paging library, using item offsets as page keys
 * and asking for 10 items per call. Each load runs in the given coroutine scope, passes its
 * results to the paging callback and publishes Loading, Success or Error through resultLiveData. A
 * failed load stores a closure that repeats it with the same params and callback, retry runs that
 * closure, and any success clears it.
 */
package testseries.category.paging

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import app.attempted.ResourceRepository
import com.dornerio.tbapp.models.testSeries.popularTests.PopularTestSeries
import com.dornerio.tbapp.network.RequestResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TestsByCategoryDataSource(
    private val categoryID: String,
    private val coroutineScope: CoroutineScope,
    private val resources: Resources
) : PageKeyedDataSource<Long, Any>() {

    val resultLiveData = MutableLiveData<RequestResult<Any>>()
    private val repository = ResourceRepository(resources)
    /**
     * Holds the latest failed load, or null before any failure and after a success.
     */
    private var retryAction: (() -> Any)? = null

    override fun loadAfter(params: LoadParams<Long>, callback: LoadCallback<Long, Any>) {
        coroutineScope.launch {
            try {
                val tests = repository.getTestsByCategory(
                    categoryID,
                    params.key.toString(),
                    "10"
                )
                // The next key is the current offset plus the number of items returned, so key 10
                // with 10 tests gives 20.
                callback.onResult(tests, params.key + tests.size)
                retryAction = null
                postResult(RequestResult.Success(tests))
            } catch (ex: Exception) {
                retryAction = {
                    loadAfter(params, callback)
                }
                postResult(RequestResult.Error(ex))
            }
        }
    }

    override fun loadInitial(
        params: LoadInitialParams<Long>,
        callback: LoadInitialCallback<Long, Any>
    ) {

        // Only the first page posts Loading, and it posts it before the request starts.
        postResult(RequestResult.Loading(""))

        coroutineScope.launch {
            try {
                val tests = repository.getTestsByCategoryFirstPage(
                    categoryID,
                    "0",
                    "10"
                )
                val testSeries = tests?.filterIsInstance<PopularTestSeries>()
                // The next key counts only PopularTestSeries items, so 8 of them among 10 results
                // gives 8. The previous key is null because nothing comes before the first page.
                callback.onResult(tests, null, (testSeries?.size ?: 0).toLong())
                retryAction = null
                postResult(RequestResult.Success(tests))

            } catch (ex: Exception) {
                retryAction = {
                    loadInitial(params, callback)
                }
                postResult(RequestResult.Error(ex))
            }
        }
    }

    fun retry() {
        // Does nothing when no failure is pending. Otherwise the repeated load launches a new
        // coroutine.
        retryAction?.invoke()
    }

    override fun loadBefore(params: LoadParams<Long>, callback: LoadCallback<Long, Any>) {
        // Paging backwards is not supported
    }

    private fun postResult(requestResult: RequestResult<Any>) {
        // postValue lets the background coroutines publish results, and observers get them on the
        // main thread.
        resultLiveData.postValue(requestResult)
    }
}
