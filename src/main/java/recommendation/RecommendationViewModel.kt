/*
 * Loads recommendations for a test in viewModelScope. It publishes Loading, then Success with the
 * returned list or Error with whatever was thrown, through results, which the fragment observes.
 */
package recommendation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.attempted.IxbeVexNotesViewModel
import com.dornerio.tbapp.network.RequestResult
import kotlinx.coroutines.launch

class RecommendationViewModel(val recommendationRepo: IxbeVexNotesViewModel) : ViewModel() {
    val results = MutableLiveData<RequestResult<Any>>()
    fun getRecommendationResponse(testId: String, type: String) {
        viewModelScope.launch {
            try {
                // Loading is set before the suspending call, so observers see it before Success or
                // Error. Catching Throwable also catches coroutine cancellation.
                results.value = RequestResult.Loading("")
                val data = recommendationRepo.getRecommendations(testId, type)
                postSuccess(data)
            } catch (exception: Throwable) {
                results.value = RequestResult.Error(exception)
            }
        }
    }

    private fun postSuccess(data: List<Any?>) {
        results.value = RequestResult.Success(data)
    }
}
