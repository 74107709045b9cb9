/*
 * Holds the exam-list request state for YourExamsFragment. fetchYourExams launches a coroutine in
 * viewModelScope that posts Loading and then either Success with the repository's response or
 * Error with the caught exception, all to resultLiveData. The coroutine is cancelled when the
 * ViewModel is cleared.
 */
package app.bravotix.di

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.ExamRepository
import kotlinx.coroutines.launch

class YourExamsViewModel(
    val repository: ExamRepository,
    handle: SavedStateHandle,
) : ViewModel() {

    val resultLiveData = MutableLiveData<RequestResult<Any>>()

    /**
     * Fetches the user's exams and posts the result to [resultLiveData].
     */
    fun fetchYourExams() {

        viewModelScope.launch {

            try {
                // Assigning value directly works because viewModelScope runs on the main
                // dispatcher.
                resultLiveData.value = RequestResult.Loading(Unit)
                val response = repository.getYourExams()

                resultLiveData.value = RequestResult.Success(response)
            }

            catch (e: Exception) {

                e.printStackTrace()

                resultLiveData.value = RequestResult.Error(e)
            }
        }
    }
}
