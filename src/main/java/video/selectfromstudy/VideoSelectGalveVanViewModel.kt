/*
 * Loads suggested courses for a selection screen and exposes the result in selectDataLiveData as a
 * RequestResult. The flow is Loading first, then Success with the list or Error with the
 * exception.
 */
package video.selectfromstudy

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.GalveVanRepository
import kotlinx.coroutines.launch

class VideoSelectGalveVanViewModel : ViewModel() {

    val selectDataLiveData = MutableLiveData<RequestResult<Any>>()

    private val galveVanRepository = GalveVanRepository(
    )

    init {
        // Created and discarded; never stored.
        MutableLiveData<Any>()
    }

    fun loadTbSelectData() {
        // Set synchronously before the coroutine starts, so observers see Loading at once. This
        // uses .value, so the method must be called on the main thread.
        selectDataLiveData.value = RequestResult.Loading(Any())
        viewModelScope.launch {
            try {
                val selectTabData = galveVanRepository.getSuggestedCourses()
                postSelectSuccess(selectTabData)
            } catch (e: Exception) {
                selectDataLiveData.value = RequestResult.Error(e)
            }
        }
    }

    private fun postSelectSuccess(selectTabData: List<Any>) {
        selectDataLiveData.value = RequestResult.Success(selectTabData)
    }
}
