/*
 * Exposes a pass lookup to the UI as LiveData: getPass runs in viewModelScope and sets passResult
 * to Loading, then to Success with the repository's data or to Error with any exception thrown.
 */
package deeplink.payment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.CourseModuleRepository
import com.dornerio.tbapp.repo.repositories.TbPassBottomSheetRepository
import kotlinx.coroutines.launch

class DeeplinkPaymentViewModel(
    tbPassBottomSheetRepository: TbPassBottomSheetRepository,
    val productsRepo: CourseModuleRepository
) : ViewModel() {

    val bottomSheetResult = MutableLiveData<RequestResult<Any>>()
    val passResult = MutableLiveData<RequestResult<Any>>()

    fun getPass(passId: String) {
        viewModelScope.launch {
            try {
                // Assigning value directly works because viewModelScope runs on the main
                // dispatcher, so observers see Loading before the suspending repository call.
                passResult.value = RequestResult.Loading("Loading")
                val data = productsRepo.getPass(passId)
                passResult.value = RequestResult.Success(data)
            } catch (e: Exception) {
                passResult.value = RequestResult.Error(e)
            }
        }
    }

}
