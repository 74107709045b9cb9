/*
 * Loads exam categories from SyriTorRepo and publishes progress through resultLiveData: first
 * Loading, then either Success with the category list or Error with the caught exception.
 */
package syritor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.SyriTorRepo
import kotlinx.coroutines.launch

class SyriTorViewModel(
    val repository: SyriTorRepo,
    handle: SavedStateHandle
) : ViewModel() {
    /********************************** Observable  **********************************/

    val resultLiveData = MutableLiveData<RequestResult<Any>>()

    /********************************** Public Methods  **********************************/

    fun getExamCategoryResponse() {
        // Runs in viewModelScope, so the work is cancelled when the view model is cleared; each
        // call starts its own coroutine, and whichever value is set last is the one observers
        // keep.
        viewModelScope.launch {
            try {
                resultLiveData.value = RequestResult.Loading(Unit)
                val response = repository.getExamCategoriesResponse()

                resultLiveData.value = RequestResult.Success(response.examCategoryItemList)
            } catch (it: Exception) {
                it.printStackTrace()
                resultLiveData.value = RequestResult.Error(it)
            }
        }
    }

}
