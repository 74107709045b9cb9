/*
 * Fetches recommended quizzes page by page, stamps each with quiz display fields, and merges them
 * into the rows held in quizzesData. A call at offset 0 starts over and, outside search, puts a
 * live-quiz row first; a later offset appends to the rows kept from earlier calls, so pages must
 * be requested in order on the same instance. hasMore records whether the last page came back
 * full.
 */
package app.quizzes

import app.attempted.LivePanelRepository
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TBApplication
import com.dornerio.tbapp.android.ui.activities.quizzes.models.QuizzesDataResponse
import com.dornerio.tbapp.models.livePanel.model.LivePanelResponse
import com.dornerio.tbapp.models.livePanel.model.LivePanelWrapper
import com.dornerio.tbapp.network.BaseRepository
import helpers.TestDataHelper
import io.reactivex.Single
import kotlinx.coroutines.withContext

/**
 * Recommended quizzes a page at a time, led by the live quizzes on the first page. The rows loaded
 * so far are kept, so a later page is added after them.
 */
class QuizzesRepository : BaseRepository() {

    private val api: QuizzesApi = retrofit.create(QuizzesApi::class.java)
    private val panel = LivePanelRepository(TBApplication.getInstance().resources)
    private var quizzesData: QuizzesDataResponse? = null
    private var hasMore = true

    fun hasMoreQuizzes(): Boolean = hasMore

    fun getQuizzesData(): QuizzesDataResponse? = quizzesData

    fun registerLiveTest(id: String?, isQuiz: Boolean): Single<Any> =
        panel.loadTestDetails(id.orEmpty(), if (isQuiz) "renroVel" else "liveTest")

    suspend fun fetchQuizzes(
        params: Map<String, List<String>>?, offset: Int, limit: Int, hasFilter: Boolean,
        isSearch: Boolean, freeQuiz: Boolean, examName: String, parentType: String
    ): QuizzesDataResponse = withContext(ioDispatcher) {
        val query = HashMap<String, String>()
        // Lists become comma-joined values and empty lists are dropped: {exam=[a,b], year=[]}
        // sends only exam=a,b.
        params?.forEach { (key, values) -> if (values.isNotEmpty()) query[key] = values.joinToString(",") }
        if (freeQuiz) query["isFree"] = "true"
        if (examName.isNotEmpty()) query["examName"] = examName
        if (parentType.isNotEmpty()) query["parentType"] = parentType
        val response = api.getRecommendedQuizzes(query, offset, limit)
        val quizzes = response.data?.quizzes.orEmpty()
        // Each row is drawn as a quiz on the quizzes page, timed by the server's clock.
        quizzes.forEach {
            it.curTime = response.curTime
            TestDataHelper.applyTestType(it, "QUIZ")
            it.type = "QUIZ"
            it.screen = "QUIZ"
            // A quiz with no submittedTest gets the start label; one already submitted gets the
            // view label.
            it.cta = if (it.submittedTest == null) R.string.start_quiz else R.string.view_quiz
        }
        // With limit 10, a page of 10 sets true and a page of 7 false; a full last page still
        // reports more.
        hasMore = quizzes.size >= limit
        val items = ArrayList<Any>()
        if (offset == 0) {
            if (!isSearch) {
                val live = api.getRecommendedLiveQuizzes(query)
                val wrappers = panel.buildWrappers(LivePanelResponse().apply { curTime = live.curTime; data = live.data })
                // The live row is added only when at least one wrapper was built.
                if (wrappers.isNotEmpty()) items.add(LivePanelWrapper(wrappers))
            }
        } else {
            quizzesData?.itemList?.let { items.addAll(it) }
        }
        items.addAll(quizzes)
        QuizzesDataResponse(items).also { quizzesData = it }
    }
}
