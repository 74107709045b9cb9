/*
 * Loads subject, landing and practice data from SubjectRepository and publishes each as
 * RequestResult values on its own LiveData. Each load function launches a coroutine in
 * viewModelScope, sets Loading, then sets Success with the repository result or Error with the
 * caught exception. The coroutines are cancelled when the ViewModel is cleared, and LiveData keeps
 * the last value for observers that attach later.
 */
package app.subject

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.models.galveVan.request.ChapterRequest
import com.dornerio.tbapp.network.RequestResult
import kotlinx.coroutines.launch
import app.subject2.SubjectRepository

class SubjectViewModel(private val repository: SubjectRepository) : ViewModel() {

    val landingData = MutableLiveData<RequestResult<Any>>()
    val subjectData = MutableLiveData<RequestResult<Any>>()
    private val extraData = MutableLiveData<RequestResult<Any>>()
    val practiceData = MutableLiveData<RequestResult<Any>>()


    /**
     * Setting value directly is allowed here because viewModelScope runs on the main dispatcher;
     * each call starts an independent coroutine, so overlapping calls can finish in any order and
     * the last to finish sets the value.
     */
    fun loadLandingScreenData(chapterRequest: ChapterRequest, examName: String) {
        viewModelScope.launch {
            landingData.value = RequestResult.Loading<Any>("Loading...")
            try {
            landingData.value =
                RequestResult.Success(
                    repository.getSubjectPageLessonsTabData(
                        chapterRequest,
                        examName
                    )
                )
            } catch (e: Exception) {
                landingData.value = RequestResult.Error(e)
            }
        }
    }

    /**
     * The Loading value is set inside the try here, unlike the other loads, but setting a LiveData
     * value does not throw, so the outcome is the same.
     */
    fun loadPracticeData(chapterRequest: ChapterRequest) {
        viewModelScope.launch {
            try {
                practiceData.value = RequestResult.Loading("Loading...")

                practiceData.value = RequestResult.Success(repository.getPracticeData(chapterRequest))
            } catch (e: Exception) {
                practiceData.value = RequestResult.Error(e)
            }
        }
    }

    fun loadSubjectData(subjectId: String) {
        viewModelScope.launch {
            subjectData.value = RequestResult.Loading("Loading...")
            try {
                subjectData.value =RequestResult.Success(repository.getSubject(subjectId))
            } catch (e: Exception) {
                subjectData.value =RequestResult.Error(e)
            }
        }
    }

}
