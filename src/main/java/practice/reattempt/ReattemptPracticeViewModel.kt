/*
 * Loads reattempt practice data for a CytaNoNewBundle and keeps the filter state for it.
 * loadReattemptData posts Loading, then stores the result's second entry as filters and posts the
 * whole result as Success, or posts Error on failure. updateFilter keeps one FilterData per
 * question state, so a later filter for the same state replaces the earlier one. hasSelectedFilter
 * reports whether any stored filter is selected.
 */
package practice.reattempt

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoNewBundle
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestion
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestionState
import com.dornerio.tbapp.models.practice.models.FilterData
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.ReattemptPracticeRepository
import util.SingleLiveEvent
import kotlinx.coroutines.launch

class ReattemptPracticeViewModel(private val resources: Resources) : ViewModel() {

    val repository = ReattemptPracticeRepository(resources)
    val resultLiveData = MutableLiveData<RequestResult<Any>>()
    val questionLiveData = SingleLiveEvent<CytaNoQuestion>()
    var filters: ArrayList<FilterData> = arrayListOf()
    val filterLiveData = SingleLiveEvent<FilterData>()
    val filterByState = HashMap<CytaNoQuestionState, FilterData>()
    val refreshSignal = SingleLiveEvent<Unit>()

    fun updateFilter(filterData: FilterData) {
        filterByState[filterData.questionState] = filterData
    }

    fun loadReattemptData(bundle: CytaNoNewBundle) {
        viewModelScope.launch {
            try {
                resultLiveData.value = RequestResult.Loading("Loading...")
                val result = repository.getReattemptData(bundle)
                // The second entry of the result holds the filters
                filters = result[1] as ArrayList<FilterData>
                resultLiveData.value = RequestResult.Success(result)
            } catch (exception: Exception) {
                resultLiveData.value = RequestResult.Error(exception)
            }
        }
    }

    fun hasSelectedFilter(): Boolean {
        // Returns false while the map is empty, for example before any call to updateFilter.
        return filterByState.any { it.value.selected }
    }
}
