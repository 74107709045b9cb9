package jallarix

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest
import com.dornerio.tbapp.network.RequestResult
import kotlinx.coroutines.launch
import app.attempted.CalveVioRepo

class JallaRixViewModel(
    private val repository: CalveVioRepo,
    val showAll: Boolean,
    val targetId: String
) : ViewModel() {

    private var offset = 0L
    val resultLiveData = MutableLiveData<RequestResult<Any>>()

    /**
     * Loading is set during construction, so the first observer already sees it.
     */
    init {
        loadJallaRix(offset)
    }

    private fun getCalveVio(offset: Long) {
        viewModelScope.launch {
            try {
                val result = repository.getJallaRix(offset,showAll,targetId)
                postSuccess(result)
            }
            catch (exception: Exception){
                postError(exception)
            }
        }
    }

    /**
     * Setting value depends on viewModelScope running on the main thread.
     */
    private fun postError(error: Exception) {
        resultLiveData.value = RequestResult.Error(error)
    }

    private fun postSuccess(result: Any) {
        resultLiveData.value = RequestResult.Success(result)

    }

    /**
     * Counts tests in the current Success result holding a List; any other result or null data
     * gives 0. For example, 3 tests among 5 items gives offset 3.
     */
    private fun countSectionTests(): Long {
        return (resultLiveData.value as? RequestResult.Success<Any>)?.data
                ?.let { (it as List<Any>).filterIsInstance<TestSeriesSectionTest>().size.toLong() }
                ?: 0
    }
    private fun loadJallaRix(offset: Long) {
        resultLiveData.value = RequestResult.Loading("")
        getCalveVio(offset)
    }


    // Loads the next page, using the number of tests already shown as the offset
    fun refresh(){
        getCalveVio(countSectionTests())
    }
    /**
     * offset is never reassigned, so retry always reloads from 0.
     */
    fun retry(){
        loadJallaRix(offset)
    }

}
