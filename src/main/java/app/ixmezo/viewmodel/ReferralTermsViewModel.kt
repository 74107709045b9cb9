/*
 * Loads terms and conditions through PostPaymentScreenRepo and publishes them on termsLiveData.
 * Each fetch posts Loading first, then Success with the repository result or Error with the thrown
 * exception.
 */
package app.ixmezo.viewmodel

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.PostPaymentScreenRepo
import kotlinx.coroutines.launch

class ReferralTermsViewModel(
    private val resources: Resources,
) : ViewModel() {
    val termsLiveData = MutableLiveData<RequestResult<Any>>()
    val repository: PostPaymentScreenRepo = PostPaymentScreenRepo(resources)

    fun fetchTermsAndConditions() {
        // viewModelScope runs on the main dispatcher, so the direct value assignments below happen
        // on the main thread, as LiveData requires. The load is cancelled when the view model is
        // cleared.
        viewModelScope.launch {
            try {
                termsLiveData.value = RequestResult.Loading("")
                val termsList = repository.getTermsAndCondition()
                termsLiveData.value = RequestResult.Success(termsList)
            } catch (e: Exception) {
                e.printStackTrace()
                termsLiveData.value = RequestResult.Error(e)
            }
        }
    }

}
