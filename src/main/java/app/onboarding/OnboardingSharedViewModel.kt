/*
 * Holds state shared by the onboarding screens: a running list of chosen exams and one LiveData
 * per network call. Each fetch or post method launches a coroutine in viewModelScope that
 * publishes Loading, then Success with the repository's result, or Error with the thrown
 * exception. Exam add and remove events edit selectedExamList and republish it through
 * selectedExamsState. Only the category fetch and the search store their coroutine in job, so
 * cancelOngoingRequest reaches just the latest of those two.
 */
package app.onboarding

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.TargetRepo
import app.exam.models.ExamAddedEvent
import app.exam.models.ExamRemovedEvent
import app.exam.models.SelectedExam
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class OnboardingSharedViewModel: ViewModel() {
    val onboardingResponse: MutableLiveData<RequestResult<Any>> = MutableLiveData()
    val searchResponse: MutableLiveData<RequestResult<Any>> = MutableLiveData()
    val cancelState: MutableLiveData<RequestResult<Any>> = MutableLiveData()
    val requestNewExamResponse: MutableLiveData<RequestResult<Any>> = MutableLiveData()
    val postTargetResponse: MutableLiveData<RequestResult<Any>> = MutableLiveData()
    val selectedExamsState =MutableLiveData<List<Any>>()
    val targetSelectionResponse: MutableLiveData<RequestResult<Any>> = MutableLiveData()
    val onboardingComplete = MutableLiveData<Any>()
    /**
     * Backing list for selectedExamsState; duplicates are kept, so adding the same exam twice
     * yields two entries.
     */
    val selectedExamList = mutableListOf<Any>()
    val onboardingRepository: OnboardingRepository = OnboardingRepository()
    val targetRepository: TargetRepo = TargetRepo()
    /**
     * Latest coroutine started by fetchOnboardingResponse or searchExams; each call overwrites it
     * without cancelling the previous one.
     */
    private var job: Job? = null

    fun cancelOngoingRequest() {
        job?.cancel()
        // Reports Loading on cancelState after the cancel attempt; when job is still null the safe
        // call skips cancel but this line still runs.
        cancelState.value = RequestResult.Loading("Loading")
    }

    fun onExamAdded(examAddedEvent: ExamAddedEvent) {
        // Null event fields become empty strings, so the stored SelectedExam never holds nulls.
        selectedExamList.add(SelectedExam(examAddedEvent.examId.orEmpty(), examAddedEvent.examName.orEmpty(), examAddedEvent.imgUrl.orEmpty(), examAddedEvent.superGroupId.orEmpty()))
        // Publishes the list object itself rather than a copy, so observers receive the same
        // instance on every update.
        selectedExamsState.setValue(selectedExamList)
    }

    fun markOnboardingComplete() {
        onboardingComplete.value = true
    }

    fun fetchOnboardingResponse() {
        job = viewModelScope.launch {
            try {
                // Loading is set before the suspending call; viewModelScope runs on the main
                // thread, so assigning value directly is allowed here.
                onboardingResponse.value = RequestResult.Loading("Loading")
                val response = ( onboardingRepository.getExamCategoriesResponse())
                onboardingResponse.value = RequestResult.Success(response)
            } catch (exception: Exception) {
                exception.printStackTrace()
                onboardingResponse.value = RequestResult.Error(exception)
            }
        }
    }

    fun searchExams(query: String) {
        job = viewModelScope.launch {
            try {
                searchResponse.value = RequestResult.Loading("loading")
                val response = ( onboardingRepository.getSearchTargetResponse(query))
                searchResponse.value = RequestResult.Success(response)
            } catch (exception: Exception) {
                exception.printStackTrace()
                searchResponse.value = RequestResult.Error(exception)
            }
        }
    }

    fun fetchTargetSelection(targetID: String) {
        viewModelScope.launch {
            try {
                targetSelectionResponse.value = RequestResult.Loading("Loading")
                // The repository takes a list, so the single id is wrapped as a one-element list.
                val targetSelectedIDList: ArrayList<String> = arrayListOf(targetID)
                val response = (targetRepository.getTargetSelection(targetSelectedIDList, true))
                targetSelectionResponse.value = RequestResult.Success(response)

            } catch (exception: Exception) {
                exception.printStackTrace()
                targetSelectionResponse.value = RequestResult.Error(exception)
            }
        }
    }

    fun postRequestNewExam(examName: String) {
        viewModelScope.launch {
            try {
                requestNewExamResponse.value = RequestResult.Loading("Loading")
                val response = ( onboardingRepository.postRequestNewExam(examName))
                requestNewExamResponse.value = RequestResult.Success(response)
            } catch (exception: Exception) {
                exception.printStackTrace()
                requestNewExamResponse.value = RequestResult.Error(exception)
            }
        }
    }

    /**
     * The ids go to the repository exactly as given; an empty list is not checked here.
     */
    fun postTargets(targetSelectedIDList: ArrayList<String>) {
        viewModelScope.launch {
            try {
                postTargetResponse.value = RequestResult.Loading("Loading")
                val response = (targetRepository.postTargets(targetSelectedIDList))
                postTargetResponse.value = RequestResult.Success(response)
            } catch (exception: Exception) {
                exception.printStackTrace()
                postTargetResponse.value = RequestResult.Error(exception)
            }
        }
    }


    fun onExamRemoved(examRemovedEvent: ExamRemovedEvent) {
        // Builds a fresh SelectedExam from the event and relies on its equals to find the stored
        // one; remove drops only the first match and leaves the list unchanged when none is found.
        selectedExamList.remove(SelectedExam(examRemovedEvent.examId.orEmpty(), examRemovedEvent.examName.orEmpty(), examRemovedEvent.imgUrl.orEmpty(), examRemovedEvent.superGroupId.orEmpty()))
        selectedExamsState.setValue(selectedExamList)
    }
}
