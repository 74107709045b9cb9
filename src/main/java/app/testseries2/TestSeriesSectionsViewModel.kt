/*
 * Runs three repository calls in the ViewModel's coroutine scope and publishes each outcome as a
 * RequestResult on its own LiveData. Observers can therefore tell the sections, enroll and
 * unenroll requests apart. Each call is caught as a whole, so a failing request becomes an Error
 * value instead of escaping the coroutine. The calls do not wait on each other. Calling one again
 * while it runs starts a second coroutine that writes to the same LiveData.
 */
package app.testseries2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.android.ui.activities.testSeriesSections.TestSeriesSectionsBundle
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.TestSeriesRepository
import kotlinx.coroutines.launch

class TestSeriesSectionsViewModel(
    val testSeriesRepo: TestSeriesRepository
): ViewModel() {

    val sectionsResult = MutableLiveData<RequestResult<Any>>()
    val unenrollResult = MutableLiveData<RequestResult<Any>>()
    val enrollResult = MutableLiveData<RequestResult<Any>>()

    fun getTestSeriesResponses(testSeriesSectionsBundle: TestSeriesSectionsBundle) {
        viewModelScope.launch {
            try {
                // Loading is posted before the suspending call so observers can show progress.
                // Setting value directly works because viewModelScope runs on the main thread.
                sectionsResult.value = RequestResult.Loading(Unit)
                val response = testSeriesRepo.getTestSeriesResponses(testSeriesSectionsBundle.testSeriesId)
                sectionsResult.value = RequestResult.Success(response)
            } catch (e: Exception) {
                sectionsResult.value = RequestResult.Error(e)
                e.printStackTrace()
            }
        }
    }

    fun getUnenrollTestSeriesResponse(testSeriesId: String) {
        viewModelScope.launch {
            // Unlike the other two requests, no Loading state is emitted here. Observers see only
            // the final Success or Error.
            try {
                val response = testSeriesRepo.getTestSeriesUnenrollResponse(testSeriesId)
                unenrollResult.value = RequestResult.Success(response)
            } catch (e: Exception) {
                e.printStackTrace()
                unenrollResult.value = RequestResult.Error(e)
            }
        }
    }

    fun postEnroll(tsid: String) {
        viewModelScope.launch {
            try {
                enrollResult.value = RequestResult.Loading(Unit)
                val response = testSeriesRepo.postEnrollResponses(tsid)
                enrollResult.value = RequestResult.Success(response)
            } catch (e: Exception) {
                enrollResult.value = RequestResult.Error(e)
                e.printStackTrace()
            }
        }
    }
}
