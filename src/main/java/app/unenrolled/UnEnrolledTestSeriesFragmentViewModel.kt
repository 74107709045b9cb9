/*
 * Loads unenrolled test series from a repository this ViewModel creates itself. A non-empty list
 * is published on listResult as Success, and an empty one on emptyMessage. Errors and the Loading
 * state also go through listResult, and refresh simply repeats the same load.
 */
package app.unenrolled

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.TestSeriesRepository
import kotlinx.coroutines.launch

class UnEnrolledTestSeriesFragmentViewModel: ViewModel() {

    val listResult = MutableLiveData<RequestResult<Any>>()
    val emptyMessage = MutableLiveData<String>()
    private val repository = TestSeriesRepository()

    fun getUnEnrolledTestSeries() {
        viewModelScope.launch {
            try {
                listResult.value = RequestResult.Loading("")
                val response = repository.getUnEnrolledTestSeries()

                // On an empty list, listResult is left at Loading. Observers must watch
                // emptyMessage to leave the loading state.
                if(response.isNotEmpty()) {
                    listResult.value = RequestResult.Success(response)
                } else {
                    emptyMessage.value = "Empty List"
                }
            } catch (e: Exception) {
                e.printStackTrace()
                listResult.value = RequestResult.Error(e)
            }
        }
    }

    fun refresh() {
        getUnEnrolledTestSeries()
    }
}
