/*
 * Sends daily quiz progress and the chosen test language to the repository, each call in a
 * coroutine that is cancelled when the view model is cleared. Only the progress call reports back:
 * observers of resultLiveData get a Success holding the repository response or an Error holding
 * the exception. The language call gives no outcome, whether it succeeds or fails.
 */
package com.dornerio.tbapp.android.dailyquiz.attempt

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.IxbeVexModulesRepository
import kotlinx.coroutines.launch

class DailyQuizAttemptViewModel : ViewModel() {

    val repository = IxbeVexModulesRepository()
    val resultLiveData = MutableLiveData<RequestResult<Any>>()

    fun postLessonEntityModuleProgress(
        lessonId: String,
        parentId: String,
        status: String,
        testId: String,
        parentType: String
    ) {
        viewModelScope.launch {
            try {
                // Arguments are passed by position in the order lessonId, status, testId,
                // parentId, parentType, which is not the order of this method's parameters.
                val response = repository.updateModule(
                    lessonId,
                    status,
                    testId,
                    parentId,
                    parentType
                )
                // viewModelScope runs on the main dispatcher, so setting value directly is allowed
                // here.
                resultLiveData.value = RequestResult.Success(response)
            } catch (e: Exception) {
                resultLiveData.value = RequestResult.Error(e)
            }
        }
    }

    fun postTestLanguage(selectedLang: String, testId: String) {
        viewModelScope.launch {
            try {
                // Failures are dropped and nothing is published to observers.
                repository.postTestLang(testId, selectedLang)
            } catch (e: Exception) {
                //nothing to do here
            }
        }
    }
}
