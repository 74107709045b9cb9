/*
 * Loads subject filters in viewModelScope and publishes progress through results: first Loading,
 * then either Success with the repo's list or Error with any Exception thrown.
 */
package app.subjectfilter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.SubjectFilterRepo
import kotlinx.coroutines.launch

class SubjectFilterViewModel(
    private val repo: SubjectFilterRepo
) : ViewModel() {

    val results: MutableLiveData<RequestResult<Any>> = MutableLiveData()

    fun loadSubjectFilter(
        productId: String,
        selectedFilter: String
    ) {
        // viewModelScope runs on the main dispatcher, so setting value directly is allowed here.
        viewModelScope.launch {
            try {
                results.value = RequestResult.Loading("")
                val result = repo.getSubjectFilter(productId, selectedFilter)
                // If the result is not a List, it throws ClassCastException here, and the catch
                // turns that into Error.
                results.value = RequestResult.Success(result as List<Any>)
            } catch (e: Exception) {
                results.value = RequestResult.Error(e)
            }
        }
    }
}
