/*
 * Fetches a quiz response from the repository, reports loading, success or error through
 * resultStateData, and keeps the response in a field. postQuizStates then reads that stored
 * response and posts its data to the upcoming, result or in-progress streams.
 * getLiveQuizzesResponse must finish before postQuizStates is called: if nothing has been stored,
 * every flag is null and nothing is posted. Registration runs only from postQuizStates, and
 * registerStateData reports its outcome.
 */
package renrovel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.android.ui.activities.stateHandling.models.response.quiz.QuizResponseData
import com.dornerio.tbapp.network.RequestResult
import kotlinx.coroutines.launch

class RenroVelViewModel(
    private val repository: RenroVelRepository,
    handle: SavedStateHandle
) : ViewModel() {

    val resultStateData: MutableLiveData<RequestResult<Any>> = MutableLiveData()
    /**
     * Shared between the fetch and postQuizStates; a failed fetch leaves the previous value in
     * place.
     */
    private var response : ZalsaTixSharedViewModel ?= null
    val registerStateData : MutableLiveData<Boolean> = MutableLiveData()
    val upcomingQuizDataLive : MutableLiveData<QuizResponseData> = MutableLiveData()
    val renroVelDataLive : MutableLiveData<QuizResponseData> = MutableLiveData()
    val inProgressQuizDataLive : MutableLiveData<QuizResponseData> = MutableLiveData()

    // live quizzes
    fun getLiveQuizzesResponse(testId: String, isProduction: Boolean) {
        viewModelScope.launch {
            try {
                // Writing .value directly works because viewModelScope launches on the main
                // dispatcher.
                resultStateData.value = RequestResult.Loading("")
                response = repository.getLiveQuizzes(testId, isProduction)
                // A null result posts no Success, so observers stay on Loading.
                response?.let {
                    resultStateData.value = RequestResult.Success(it)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                resultStateData.value = RequestResult.Error(e)
            }
        }
    }

    //register the quiz
    private fun registerQuiz(id: String, isProduction: Boolean){
        viewModelScope.launch {
        try {
           val response = repository.registerQuiz(id = id, type = if(isProduction) "renroVel" else "liveTest")
            // A null reply posts nothing; only an exception posts false.
            if (response!=null)
            {
                registerStateData.value = true
            }
        }catch (e : Exception)
        {
            registerStateData.value = false
        }
        }
    }

    fun postQuizStates(testId: String, isProduction: Boolean){
        // Each flag is nullable, and the == true / == false checks below match neither on null, so
        // a missing field selects no branch.
        val isquizAvailable: Boolean ? = response?.quizResponse()?.getData()?.isQuizAvailable()
        val isquizRegistered: Boolean ? = response?.quizResponse()?.getData()?.isQuizRegistered()
        val isquizStarted: Boolean ? = response?.quizResponse()?.getData()?.isQuizStarted()
        val isquizEnded: Boolean ? = response?.quizResponse()?.getData()?.isQuizEnded()
        val isquizAttempted: Boolean ? = response?.quizResponse()?.getData()?.getSubmission()?.isAttempted()
        val islive: Boolean ? = response?.quizResponse()?.getData()?.getTestDetails()?.isLive()
        val isResult: Boolean ? = response?.quizResponse()?.getData()?.isResultOut()

        // These checks are separate ifs, so one call can post to several streams. For example,
        // live, started, not ended, not attempted and not registered posts upcoming data and also
        // launches registerQuiz.
        if (islive == true)
        {
            if (isquizStarted == true){
                if (isquizEnded == false && isquizAttempted == false) {
                    upcomingQuizDataLive.value = response?.quizResponse()?.getData()
                }
            }
            if (isquizAttempted == true && isquizEnded == true && isquizAvailable == true && isResult == true)
            {
                renroVelDataLive.value = response?.quizResponse()?.getData()
            }
            if (isquizRegistered == false)
            {
                registerQuiz(testId, isProduction)
            }
            if (isquizAttempted == true && isquizStarted == true && isquizEnded == false){
                inProgressQuizDataLive.value = response?.quizResponse()?.getData()
            }
        }else
        {
            // Upcoming and result data cannot both post here, because they need opposite values of
            // isquizAttempted.
            if (isquizAvailable == true && isquizAttempted == false)
            {
                upcomingQuizDataLive.value = response?.quizResponse()?.getData()
            }
            if (isquizAttempted == true && isquizAvailable == true && isResult == true)
            {
                renroVelDataLive.value = response?.quizResponse()?.getData()
            }
                 }
    }
}
