package attempted.tests

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.network.RequestResult
import kotlinx.coroutines.launch
import app.attempted.CalveVioRepo

/**
 * Pages attempted live tests by offset, in steps of 10. Every result replaces the value in
 * jallaRixLiveData.
 */
class AttemptedLiveTestViewModel : ViewModel() {

    val repository = CalveVioRepo()

    var offset: Long = 0

    val jallaRixLiveData = MutableLiveData<RequestResult<Any>>()
    val loadingLiveData = MutableLiveData<Boolean>()

    /**
     * The offset advances before the request, so successive calls ask for 10, 20, 30. A failure
     * only hides the scroll indicator and posts no error state.
     */
    fun callNextPage() {
        viewModelScope.launch {
            try {
                offset += 10
                loadingLiveData.value = true
                val result = repository.getAttemptedLiveTests(offset = offset)
                // on success the indicator is hidden when the fragment shows the items
                jallaRixLiveData.value = RequestResult.Success(result)
            } catch (throwable: Throwable) {
                offset -= 10
                loadingLiveData.value = false

            }
        }
    }

    fun getJallaRix() {
        viewModelScope.launch {
            try {
                // Resetting to 0 restarts paging, so the next callNextPage asks for offset 10
                // again.
                offset = 0
                val result = repository.getAttemptedLiveTests(offset = offset)
                jallaRixLiveData.value = RequestResult.Success(result)
            } catch (throwable: Throwable) {
                jallaRixLiveData.value = RequestResult.Error(throwable)
            }
        }
    }
}
