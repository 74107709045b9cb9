package doubtcategory

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.models.doubts.PostDoubtBody
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.DoubtRepository
import kotlinx.coroutines.launch

/** Choosing the subject of a drafted doubt: the course's subjects, then filing the draft under one. */
class DoubtViewModel(private val repository: DoubtRepository) : ViewModel() {
    val categoryResult = MutableLiveData<RequestResult<*>>()
    val postResult = MutableLiveData<RequestResult<*>>()

    /** Loads the subjects of course [entityId] (id to subject, in the course's order). */
    fun loadDraft(entityId: String) {
        categoryResult.value = RequestResult.Loading<Any>("")
        viewModelScope.launch {
            categoryResult.value = try {
                RequestResult.Success(repository.getSubjectFilterRepo().getSubjectFilters(entityId))
            } catch (e: Exception) {
                RequestResult.Error(e)
            }
        }
    }

    /** Files draft [doubtId] under subject [subjectId] ([name] is shown) and so posts it. */
    fun updateCategory(doubtId: String, subjectId: String, name: String) {
        postResult.value = RequestResult.Loading<Any>(name)
        viewModelScope.launch {
            postResult.value = try {
                RequestResult.Success(repository.api.updateDoubt(doubtId, PostDoubtBody(subjectId = subjectId)))
            } catch (e: Exception) {
                RequestResult.Error(e)
            }
        }
    }
}
