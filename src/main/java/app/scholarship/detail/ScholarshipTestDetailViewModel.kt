/*
 * Loads the scholarship detail items in viewModelScope and reports progress through result: first
 * Loading, then Success with the repository's item list, or Error with the caught exception.
 */
package app.scholarship.detail

import android.content.res.Resources

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dornerio.tbapp.network.RequestResult

import kotlinx.coroutines.launch

class ScholarshipTestDetailViewModel(private val resources: Resources) : ViewModel() {
    val result = MutableLiveData<RequestResult<Any>>()
    private val repository = ScholarshipTestDetailRepo(resources)

    fun loadScholarshipTestDetail(scholarshipId: String) {
        viewModelScope.launch {
            try {
                result.value = RequestResult.Loading("Loading")
                val detailItems = repository.getScholarshipTestDetail(scholarshipId)
                result.value = RequestResult.Success(detailItems)
            } catch (e: Exception) {
                e.printStackTrace()
                result.value = RequestResult.Error(e)
            }
        }
    }
}
