package com.dornerio.tbapp.repo.repositories

import android.text.Html
import app.network.api.TestApi
import com.dornerio.tbapp.base_question.AnswerChecker
import com.dornerio.tbapp.models.misc.Questions
import com.dornerio.tbapp.models.tests.analysis2.analysis.GetTestAnalysisData
import com.dornerio.tbapp.models.tests.leaderboard.LeaderBoardRankItem
import com.dornerio.tbapp.models.tests.solutions.QuestionTypeFiltersItem
import com.dornerio.tbapp.models.tests.solutions.TestSolutionQuestionItem
import com.dornerio.tbapp.models.tests.solutions.TestSolutionSectionItem
import com.dornerio.tbapp.models.tests.solutions.WelnoNexResponse
import com.dornerio.tbapp.models.tests.solutions.drawer.TestSolutionNavDrawerQuestionItem
import com.dornerio.tbapp.models.tests.solutions.drawer.TestSolutionNavDrawerSectionItem
import com.dornerio.tbapp.models.tests.solutions.questionsResponse.QuestionsResponse
import com.dornerio.tbapp.models.tests.solutions.questionsResponse.saved.SavedQuestionBookmarkUnbookmarkEvent
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import kotlinx.coroutines.withContext

/**
 * The solutions of an attempted test: loads the student's result and analysis, turns them into
 * the solutions list (section headings and questions), the question-type chips and the drawer's
 * sections, and keeps them for the screens that share it.
 */
class SolutionRepository : BaseRepository() {

    private val testApi: TestApi = retrofit.create(TestApi::class.java)

    private var result: QuestionsResponse? = null
    private var analysis: GetTestAnalysisData? = null
    private var solutions: WelnoNexResponse? = null
    private var searchQuery: String? = null
    private var category = ""
    private val readIds = HashSet<String>()
    private val bookmarkedIds = HashSet<String>()
    private val openedSections = HashSet<String>()

    /** The analysis last fetched, or null before any. */
    fun getCachedAnalysis(): Any? = analysis

    /** The analysis summary (marks, rank, accuracy) last fetched, or null. */
    fun getAnalysisData(): Any? = analysis?.data?.ts

    /** The solutions list last built, or null before any. */
    fun getCachedSolutions(): Any? = solutions

    fun isDataCached(): Boolean = result != null

    fun getSearchQuery(): String? = searchQuery

    fun getTestName(): String? = result?.data?.title

    /** The section titles of the result: what the section filter offers. */
    fun getSubjectNameList(): List<String>? = result?.data?.sections?.map { it.title }

    /** The test's languages, which the solutions host offers to switch between. */
    fun getSavedQuestionIds(): ArrayList<String>? = result?.data?.languages?.let { ArrayList(it) }

    /**
     * Fetches the analysis; the projections name what the server returns, the recommendation
     * projection is not needed here. True when the analysis came back.
     */
    suspend fun fetchTestAnalysis(
        testId: String,
        testAnalysisProjection: String,
        testsProjection: String,
        testRecommendCourseProjection: String,
        selectedLang: String,
        parentId: String,
        parentType: String,
        lessonId: String
    ): Boolean = withContext(getIoDispatcher()) {
        analysis = testApi.getTestAnalysis(testId, testAnalysisProjection, parentId, parentType, lessonId)
        analysis != null
    }

    /**
     * Fetches the result (or reuses the kept one unless [ignoreCache]), and builds the solutions
     * list for [filter]: empty for every question, else one of the question-type filter ids.
     */
    suspend fun fetchTestQuestions(
        testId: String,
        filter: String,
        testQuestionsProjection: String?,
        projection: String,
        selectedLang: String,
        ignoreCache: Boolean,
        parentId: String,
        parentType: String,
        lessonId: String,
        refreshAll: Boolean
    ): WelnoNexResponse = withContext(getIoDispatcher()) {
        if (result == null || ignoreCache || refreshAll) {
            result = QuestionsCoroutine(WelnoNexRepo(), testId, filter, projection, selectedLang, parentId, parentType, lessonId).run()
                ?: throw IllegalStateException("No result for test $testId")
            result!!.data.sections.forEach { s -> s.responses.forEach { if (it.answer.isBookMarked) bookmarkedIds.add(it.question.id) } }
        }
        searchQuery = selectedLang.ifEmpty { null }
        buildSolutions(filter).also { solutions = it }
    }

    private fun buildSolutions(filter: String): WelnoNexResponse {
        val data = result!!.data
        val items = ArrayList<Any>()
        for (section in data.sections) {
            val rows = section.responses.map { toItem(section.title, it) }.filter { matches(it, filter) }
            if (rows.isEmpty()) continue
            items.add(TestSolutionSectionItem(section.title, rows.size))
            items.addAll(rows)
        }
        return WelnoNexResponse(data.title, items, filters(filter), data.sections.size > 1)
    }

    private fun toItem(sectionTitle: String, r: QuestionsResponse.QuestionResponse): TestSolutionQuestionItem {
        val q = r.question
        val a = r.answer
        return TestSolutionQuestionItem(
            quesId = q.id,
            quesNum = r.quesNum,
            sectionTitle = sectionTitle,
            questionText = q.value,
            attemptState = state(r),
            correctAnswer = AnswerChecker.getCorrectAnswerText(a),
            markedAnswer = a.studentResponse.multiMarkedOptions?.joinToString(", ") ?: a.studentResponse.markedOption,
            timeTaken = a.studentResponse.time,
            isBookmarked = q.id in bookmarkedIds,
            isRead = q.id in readIds
        )
    }

    private fun state(r: QuestionsResponse.QuestionResponse): Questions.QuestionState {
        if (r.question.isPersonalityQuestion) return Questions.QuestionState.PERSONALITY_QUESTION
        val a = r.answer
        return AnswerChecker.getQuestionState(
            a.correctOption, r.question.isNum, a.multiCorrectOptions, a.studentResponse.markedOption,
            a.studentResponse.time.toDoubleOrNull()?.toInt() ?: 0, a.studentResponse.multiMarkedOptions, a.isPartialMarking
        )
    }

    private fun matches(item: TestSolutionQuestionItem, filter: String): Boolean =
        (category.isEmpty() || item.sectionTitle == category) && when (filter) {
        FILTER_CORRECT -> item.attemptState == Questions.QuestionState.CORRECT
        FILTER_INCORRECT -> item.attemptState == Questions.QuestionState.WRONG || item.attemptState == Questions.QuestionState.PARTIAL
        FILTER_UNATTEMPTED -> item.attemptState == Questions.QuestionState.UNSEEN || item.attemptState == Questions.QuestionState.SKIPPED
        FILTER_BOOKMARKED -> item.isBookmarked
        else -> true
    }

    private fun filters(selected: String): List<Any> = listOf(
        "" to "All Questions", FILTER_CORRECT to "Correct", FILTER_INCORRECT to "Incorrect",
        FILTER_UNATTEMPTED to "Unattempted", FILTER_BOOKMARKED to "Bookmarked"
    ).map { (id, name) -> QuestionTypeFiltersItem(id, name, id == selected) }

    /** The rank row of the signed-in student from the analysis, or null before it is fetched. */
    fun getLeaderBoardRank(): LeaderBoardRankItem? {
        val ts = analysis?.data?.ts ?: return null
        return LeaderBoardRankItem(
            MySharedPreferences.getName() ?: "", (ts.marks ?: 0.0).toString(), ts.totalMarks ?: 0.0, "", ts.rank ?: 0
        )
    }

    /** The drawer's rows: each section, and under an opened one its questions. */
    fun getQuestionList(): List<Any>? {
        val data = result?.data ?: return null
        val rows = ArrayList<Any>()
        for (section in data.sections) {
            val items = section.responses.map { toItem(section.title, it) }
            fun count(vararg s: Questions.QuestionState) = items.count { it.attemptState in s }
            rows.add(
                TestSolutionNavDrawerSectionItem(
                    section.title, items.size, items.count { it.isBookmarked },
                    count(Questions.QuestionState.CORRECT), count(Questions.QuestionState.WRONG),
                    count(Questions.QuestionState.PARTIAL),
                    count(Questions.QuestionState.UNSEEN, Questions.QuestionState.SKIPPED),
                    section.title in openedSections
                )
            )
            if (section.title in openedSections) {
                items.forEach {
                    rows.add(
                        TestSolutionNavDrawerQuestionItem(
                            it.quesId, it.quesNum.toString(), it.attemptState, fromHtml(it.questionText),
                            it.isBookmarked, section.title, it.attemptState == Questions.QuestionState.PERSONALITY_QUESTION
                        )
                    )
                }
            }
        }
        return rows
    }

    @Suppress("DEPRECATION")
    private fun fromHtml(html: String) = Html.fromHtml(html)

    /** Opens or closes [section] in the drawer (or keeps only it open when [ignoreCachedFilterItems]). */
    fun filterBySection(section: TestSolutionNavDrawerSectionItem, ignoreCachedFilterItems: Boolean): List<Any>? {
        if (ignoreCachedFilterItems) openedSections.clear()
        if (!openedSections.remove(section.sectionTitle)) openedSections.add(section.sectionTitle)
        return getQuestionList()
    }

    /** Limits the solutions list to one section ([category] its title; empty for all). */
    fun filterByCategory(category: String) {
        this.category = category
        if (result != null) solutions = buildSolutions("")
    }

    fun markQuestionRead(questionId: String) {
        readIds.add(questionId)
    }

    fun selectQuestion(questionId: String) = markQuestionRead(questionId)

    fun setQuestionBookmarked(isBookmarked: Boolean, questionId: String) {
        if (isBookmarked) bookmarkedIds.add(questionId) else bookmarkedIds.remove(questionId)
    }

    fun onBookmarkChanged(event: SavedQuestionBookmarkUnbookmarkEvent): List<Any>? {
        setQuestionBookmarked(event.isBookmark, event.questionId)
        return getQuestionList()
    }

    /** Where [sectionName]'s heading stands in the solutions list, or null when it is not there. */
    fun getSectionIndexByName(sectionName: String): Int? =
        solutions?.questionsList?.indexOfFirst { it is TestSolutionSectionItem && it.sectionTitle == sectionName }
            ?.takeIf { it >= 0 }

    companion object {
        const val FILTER_CORRECT = "correct"
        const val FILTER_INCORRECT = "incorrect"
        const val FILTER_UNATTEMPTED = "unattempted"
        const val FILTER_BOOKMARKED = "bookmarked"
    }
}
