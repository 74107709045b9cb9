/*
 * Runs survey loading and answer posting in viewModelScope and publishes each as LiveData that
 * goes Loading, then Success or Error. Chosen answers collect in selectedAnswers. addAnswer must
 * register a question id before selectOption can set an option for it. Each change republishes a
 * SurveyAnswers that wraps that same list.
 */
package scholarship.survey

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.models.scholarshipTest.survey.SurveyAnswers
import com.dornerio.tbapp.models.scholarshipTest.survey.SurveyAnswersItem
import com.dornerio.tbapp.network.RequestResult
import kotlinx.coroutines.launch

class ScholarshipSurveyViewModel(private val resources: Resources) : ViewModel() {

    private val repo = ScholarshipSurveyRepo(resources)

    private val surveyResult = MutableLiveData<RequestResult<Any>>()
    private val surveyAnswers = MutableLiveData<Any>()
    private val selectedAnswers = ArrayList<SurveyAnswersItem>()

    private val postResult = MutableLiveData<RequestResult<Any>>()

    fun getScholarshipSurveyData() {
        viewModelScope.launch {
            try {
                surveyResult.value = RequestResult.Loading("Loading")
                val items = repo.getScholarshipSurvey()
                surveyResult.value = RequestResult.Success(items)
            } catch (e: Exception) {
                e.printStackTrace()
                surveyResult.value = RequestResult.Error(e)
            }
        }
    }

    fun addAnswer(qid: String) {
        // Nothing stops duplicates: calling this twice with one id adds two entries, and
        // selectOption later updates both.
        selectedAnswers.add(SurveyAnswersItem(qid, emptyList()))
        surveyAnswers.value = SurveyAnswers(selectedAnswers)
    }

    fun selectOption(qid: String, oid: String) {
        for( item in selectedAnswers ) {
            if (item.ffid == qid) {
                // Replaces rather than appends, so each question keeps one option: choosing "o1"
                // then "o2" leaves ["o2"].
                item.mo = listOf(oid)
            }
        }
        surveyAnswers.value = SurveyAnswers(selectedAnswers)
    }

    /**
     * Posts the list the caller passes in, not selectedAnswers; a null list ends as an Error
     * value.
     */
    fun postScholarshipSurveyResponse(surveyAnswers: ArrayList<SurveyAnswersItem>?, scholarshipId: String) {
        viewModelScope.launch {
            try {
                postResult.value = RequestResult.Loading("Loading")
                repo.postScholarshipSurveyResponse(surveyAnswers, scholarshipId)
                postResult.value = RequestResult.Success(Unit)
            } catch (e: Exception) {
                e.printStackTrace()
                postResult.value = RequestResult.Error(e)
            }
        }
    }

    fun getSurveyResult(): MutableLiveData<RequestResult<Any>> = surveyResult

    fun getPostResult(): MutableLiveData<RequestResult<Any>> = postResult

    fun getSurveyAnswers(): MutableLiveData<Any> = surveyAnswers

}
