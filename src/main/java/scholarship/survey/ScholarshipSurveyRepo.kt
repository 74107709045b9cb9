/*
 * Loads the scholarship survey from MiscApi on the IO dispatcher and turns it into a display list
 * of a subtitle item followed by Question items. It also submits a set of answers for a
 * scholarship id on the same dispatcher.
 */
package scholarship.survey

import android.content.res.Resources
import app.network.api.MiscApi
import com.dornerio.tbapp.models.scholarshipTest.survey.Question
import com.dornerio.tbapp.models.scholarshipTest.survey.ScholarshipSurvey
import com.dornerio.tbapp.models.scholarshipTest.survey.ScholarshipSurveySubtitleItem
import com.dornerio.tbapp.models.scholarshipTest.survey.SurveyAnswersItem
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.resource_module.R
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

@OptIn(ExperimentalStdlibApi::class)
class ScholarshipSurveyRepo(resources: Resources) : BaseRepository() {

    private val surveyService = retrofit.create(MiscApi::class.java)

    suspend fun getScholarshipSurvey(): List<Any> {
        return withContext(ioDispatcher) {
            // The deferred is awaited right away, so the fetch and the list building run one after
            // the other; an API exception reaches the caller.
            val surveyResponse = async {
                surveyService.getScholarshipSurveyData()
            }
            buildSurveyItems(surveyResponse.await())
        }
    }

    suspend fun postScholarshipSurveyResponse(surveyAnswers: ArrayList<SurveyAnswersItem>?, scholarshipId: String?) {
        withContext(ioDispatcher) {
            // A null answer list throws NullPointerException here, inside the coroutine, which the
            // view model's catch turns into an Error result.
            surveyService.submitScholarshipSurvey(scholarshipId, surveyAnswers!!)
        }
    }

    // Subtitle first, then one Question per form of the survey.
    private fun buildSurveyItems(survey: ScholarshipSurvey): List<Any> {
        val items = buildList {
            add(ScholarshipSurveySubtitleItem(R.string.scholarship_survey_subtitle))
            // If data or forms is null, the list holds only the subtitle item.
            survey.data?.forms?.forEach {
                add(Question(it.id, it.title, it.options, it.globalForType))
            }
        }
        return items
    }

}
