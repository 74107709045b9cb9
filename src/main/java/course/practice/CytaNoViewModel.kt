/*
 * Calls CytaNoRepository for the practice screen and publishes outcomes through LiveData that
 * CytaNoFragment observes. Question submissions and module status posts use RxJava, subscribing on
 * the io scheduler and observing on the main thread, and their subscriptions are collected and
 * cleared in onCleared. Lesson progress and module info use coroutines in viewModelScope.
 * Submitted questions build up in a pending list that is sent whole with each call and pruned of
 * the ids the server returns.
 */
package course.practice

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.models.course.CourseModuleResponse
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoBundle
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestion
import com.dornerio.tbapp.models.course.cytaNoQuestionsResponses.Response
import com.dornerio.tbapp.models.course.postCytaNoQuestions.PostCytaNoQuestionsResponse
import com.dornerio.tbapp.models.course.postModuleCompletion.PostModuleCompletionResponse
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.CytaNoRepository
import kotlinx.coroutines.launch
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable

class CytaNoViewModel(
    context: Context,
    val repo: CytaNoRepository
) : ViewModel() {

    /**
     * Both markModuleComplete and markModuleIncomplete post their results here.
     */
    val moduleCompletionState = MutableLiveData<RequestResult<Any>>()
    private var moduleIncompleteState = MutableLiveData<RequestResult<Any>>()
    /**
     * Pending questions. Each submit appends one and sends the whole list.
     */
    private var questions = ArrayList<CytaNoQuestion>()
    var questionSubmitResult = MutableLiveData<RequestResult<Any>>()
    val moduleUpdateResult = MutableLiveData<RequestResult<Any>>()
    val entityDetailsResult = MutableLiveData<RequestResult<Any>>()
    val courseModuleInfo = MutableLiveData<CourseModuleResponse>()
    private val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    private fun postCompletionError(throwable: Throwable) {
        throwable.printStackTrace()
        moduleCompletionState.value = RequestResult.Error(throwable)
    }

    private fun postCompletionSuccess(
        postModuleCompletionResponse: PostModuleCompletionResponse,
    ) {
        moduleCompletionState.value = RequestResult.Success(postModuleCompletionResponse)
    }

    private fun postIncompleteError(throwable: Throwable) {
        throwable.printStackTrace()
        moduleIncompleteState.value = RequestResult.Error(throwable)
    }

    private fun postIncompleteSuccess(postModuleCompletionResponse: PostModuleCompletionResponse) {
        moduleIncompleteState.value = RequestResult.Success(postModuleCompletionResponse)
    }

    /**
     * Builds a new list without the returned ids and replaces the pending one. Example: pending
     * [q1, q2, q3] with q1 and q3 returned leaves [q2].
     */
    private fun removeAnsweredQuestions(
        questionResponses: ArrayList<Response>,
        questions: ArrayList<CytaNoQuestion>
    ) {
        val tempQuestions = ArrayList<CytaNoQuestion>()
        tempQuestions.addAll(questions)
        for (response in questionResponses) {
            for (question in questions) {
                if (response.qid == question.id) {
                    tempQuestions.remove(question)
                }
            }
        }
        this.questions = tempQuestions
    }

    private fun postQuestionError(throwable: Throwable) {
        questionSubmitResult.value = RequestResult.Error(throwable)
    }

    /**
     * Null responses leave the pending list unchanged.
     */
    private fun postQuestionSuccess(result: PostCytaNoQuestionsResponse) {
        result.questionsResponses?.let { response ->
            removeAnsweredQuestions(response, this.questions)
        }
        questionSubmitResult.value = RequestResult.Success(result)
    }

    /**
     * Loading is posted with setValue before the request, so this must be called on the main
     * thread. The isTestMode argument receives the fragment's attempted-without-skips flag.
     */
    fun submitQuestion(
        cytaNoBundle: CytaNoBundle,
        cytaNoQuestion: CytaNoQuestion,
        isTestMode: Boolean
    ) {
        // A question submitted twice before the server confirms it appears twice in the list.
        questions.add(cytaNoQuestion)
        questionSubmitResult.value = RequestResult.Loading(Unit)
        repo
            .postPracticeQuestions(cytaNoBundle, questions, isTestMode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { postQuestionSuccess(it) },
                { postQuestionError(it) }
            ).let { disposables.add(it) }
    }

    fun submitQuestionWithParent(
        lessonId: String,
        parentId: String,
        parentType: String,
        practiceId: String,
        isTestMode: Boolean,
        cytaNoQuestion: CytaNoQuestion
    ) {
        questions.add(cytaNoQuestion)
        questionSubmitResult.value = RequestResult.Loading(Unit)
        repo
            .postPracticeQuestionsWithLesson(
                practiceId,
                parentId,
                parentType,
                lessonId,
                isTestMode,
                questions
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { postQuestionSuccess(it) },
                { postQuestionError(it) }
            ).let { disposables.add(it) }
    }

    /**
     * Errors thrown by the repository call are caught and posted as Error.
     */
    fun postLessonModuleProgress(status: String,lessonId:String,moduleId:String,parentId:String,parentType:String){


        viewModelScope.launch {
            try {
                val response = repo.updateModuleStatus(status, lessonId,moduleId,parentId,parentType)
                moduleUpdateResult.value = RequestResult.Success(response)
            }catch (exception : Exception){
                moduleUpdateResult.value = RequestResult.Error(exception)
            }
        }
    }

    /**
     * retry(3) resubscribes up to three more times before the error is posted. A null observable
     * from the repository leaves Loading posted, and a null response is ignored.
     */
    fun markModuleComplete(cytaNoBundle: CytaNoBundle) {

        moduleCompletionState.value = RequestResult.Loading(Unit)

        repo
            .postModuleCompletion(cytaNoBundle, "complete")
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.retry(3)?.subscribe(
                { it?.let { response -> postCompletionSuccess(response) } },
                { postCompletionError(it) }
            )?.let { disposables.add(it) }
    }

    fun markModuleIncomplete(cytaNoBundle: CytaNoBundle) {

        moduleCompletionState.value = RequestResult.Loading(Unit)

        repo
            .postModuleCompletion(cytaNoBundle, "incomplete")
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.retry(3)?.subscribe(
                { it?.let { response -> postCompletionSuccess(response) } },
                { postCompletionError(it) }
            )?.let { disposables.add(it) }
    }


    /**
     * Failures are caught and nothing is posted, so the fragment's started event for that load
     * never fires.
     */
    fun getCourseEntityInfo(moduleId : String, courseId : String,projection : String){
        viewModelScope.launch {
            try {
                val response = repo.getCourseLessonModule(moduleId,courseId,projection,"")
                courseModuleInfo.value = response
            }catch (exception:Exception){

            }
        }
    }


    /**
     * Posts Loading, then Success with the module response or Error with the exception.
     */
    fun getEntityDetails(practiceId : String, courseId : String,projection : String,lessonId:String){
        viewModelScope.launch {
            try {
                entityDetailsResult.value= RequestResult.Loading("loading")
                val response = repo.getCourseLessonModule(practiceId,courseId,projection,lessonId)
                entityDetailsResult.value= RequestResult.Success(response)
            }catch (exception: Exception){
                entityDetailsResult.value= RequestResult.Error(exception)

            }
        }
    }

    /**
     * Same Loading, Success and Error sequence as getEntityDetails, on the same LiveData.
     */
    fun getNextActivityDetailsForNonCourse(practiceId : String,lessonId:String, parentType : String,parentId : String){
        viewModelScope.launch {
            try {
                entityDetailsResult.value= RequestResult.Loading("loading")
                val response = repo.getNextModuleForNonCourseLesson(practiceId,lessonId,parentType,parentId)
                entityDetailsResult.value= RequestResult.Success(response)
            }catch (exception: Exception){
                entityDetailsResult.value= RequestResult.Error(exception)

            }
        }
    }




}
