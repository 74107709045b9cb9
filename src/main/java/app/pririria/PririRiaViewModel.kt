/*
 * Keeps one LiveData holding the request state for a list of test series fetched through
 * ResourceRepository. Construction and refresh first post Loading, then launch a coroutine in
 * viewModelScope. That coroutine posts Success with the list or Error with the caught exception.
 * refetchPririRia skips Loading and sends, as the id, how many test series the current Success
 * value holds, so its request depends on what the last fetch left in resultLiveData.
 */
package app.pririria

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.attempted.ResourceRepository
import com.dornerio.tbapp.models.livePanel.model.TestSeries
import com.dornerio.tbapp.network.RequestResult
import kotlinx.coroutines.launch

class PririRiaViewModel(
    enrolledTestRepo: ResourceRepository
) : ViewModel() {

    private val repository: ResourceRepository = enrolledTestRepo

    val resultLiveData: MutableLiveData<RequestResult<Any>> = MutableLiveData()

    /**
     * Never reassigned here, so init and refresh always request id "0".
     */
    private var testSeriesId: Long = 0

    init {
        showLoadingAndFetch(testSeriesId)
    }

    fun refetchPririRia() {
        // the number of loaded test series is passed on as the id
        fetchPririRia(countTestSeries())
    }

    private fun showLoadingAndFetch(testSeriesId: Long) {
        resultLiveData.value = RequestResult.Loading(Any())
        fetchPririRia(testSeriesId)
    }

    private fun fetchPririRia(testSeriesId: Long) {
        viewModelScope.launch {
            try {
                // A null response, data or testSeries list becomes an empty list, so a missing
                // payload is posted as Success with no items rather than as Error.
                notifySuccess(repository.getPririRia(testSeriesId.toString())?.data?.testSeries.orEmpty())
            } catch (e: Exception) {
                notifyError(e)
            }
        }
    }

    /**
     * Any state other than Success counts as 0. Null data counts as 0 and
     * non-TestSeries entries are skipped, so a list holding 3 TestSeries gives 3.
     */
    private fun countTestSeries(): Long {
        val data = (resultLiveData.value as? RequestResult.Success<Any>)?.data as List<*>?
        return (data?.filterIsInstance<TestSeries>()?.size ?: 0).toLong()
    }

    private fun notifySuccess(data: List<TestSeries>) {
        resultLiveData.value = RequestResult.Success(data)
    }

    private fun notifyError(exception: Exception) {
        resultLiveData.value = RequestResult.Error(exception)
    }

    fun refresh() {
        // Unlike refetchPririRia, this posts Loading first and reuses the fixed id instead of the
        // loaded count.
        showLoadingAndFetch(testSeriesId)
    }
}
