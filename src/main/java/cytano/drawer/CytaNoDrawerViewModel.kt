/*
 * Loads the drawer's filter rows from FilterRepository inside viewModelScope into filterData, and
 * turns question taps received as a QuestionSelectListener into selectedQuestion events.
 */
package cytano.drawer

import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestion
import com.dornerio.tbapp.repo.repositories.FilterRepository
import livedata.SingleLiveEvent
import kotlinx.coroutines.launch

class CytaNoDrawerViewModel(context: Context) : ViewModel(), QuestionSelectListener {

    /**
     * True while the filter panel is open for editing; the fragment's apply and cancel buttons
     * flip it.
     */
    var filterApplied = false
    val repository = FilterRepository()

    val filterData = MutableLiveData<ArrayList<Any>?>()
    val selectedQuestion = SingleLiveEvent<CytaNoQuestion>()

    fun getFilterData(resources: Resources) {
        viewModelScope.launch {
            filterData.value = repository.getFilterList(resources)
        }
    }


    override fun onQuestionSelected(question: CytaNoQuestion) {
        selectedQuestion.value = question
    }
}
