/*
 * Keeps one test's re-attempt session in memory. getAllTestQuestions loads the result through
 * QuestionsCoroutine, and toData flattens each section's responses into question items tagged with
 * an attempt-status string. The unfiltered list is kept as originalData, while currentData holds
 * what the status filters and the solution-available switch leave. Filter setters only change
 * state; getAttemptStatusFilteredData applies them. The drawer rows are rebuilt from currentData,
 * the opened section titles and the bookmarked ids whenever a section is toggled or a bookmark
 * changes.
 */
package com.dornerio.tbapp.repo.repositories

import android.text.Html
import app.network.api.FeedbackService
import com.dornerio.tbapp.base_question.AnswerChecker
import com.dornerio.tbapp.models.misc.Questions
import com.dornerio.tbapp.models.tests.LikeDislikeOnSolutionPostResponse
import com.dornerio.tbapp.models.tests.questionReAttempt.QuestionReAttemptData
import com.dornerio.tbapp.models.tests.questionReAttempt.QuestionReAttemptQuestionItem
import com.dornerio.tbapp.models.tests.solutions.attemptStatusFilter.AttemptStatusFilterItem
import com.dornerio.tbapp.models.tests.solutions.drawer.TestSolutionNavDrawerQuestionItem
import com.dornerio.tbapp.models.tests.solutions.drawer.TestSolutionNavDrawerSectionItem
import com.dornerio.tbapp.models.tests.solutions.questionsResponse.QuestionsResponse
import com.dornerio.tbapp.models.tests.solutions.questionsResponse.answers.Answer
import com.dornerio.tbapp.models.tests.solutions.questionsResponse.questions.Question
import com.dornerio.tbapp.models.tests.solutions.questionsResponse.saved.SavedQuestionBookmarkUnbookmarkEvent
import com.dornerio.tbapp.models.tests.solutions.speedDialog.SpeedDetailsDialogParams
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.resource_module.R
import kotlinx.coroutines.withContext

/**
 * The questions of an attempted test to re-attempt: loads the student's result, turns each
 * question into a [QuestionReAttemptQuestionItem] with its attempt status, and keeps the
 * attempt-status filters, the "solution available" switch and the drawer's open sections.
 */
class QuestionReAttemptRepository : BaseRepository() {

    private val feedbackService: FeedbackService = retrofit.create(FeedbackService::class.java)

    /** What a solution-read event names about its test. */
    data class TestDetailsForEvent(
        val testId: String,
        val testName: String,
        val target: String,
        val type: String,
        val isFree: String,
        val isLive: String
    )

    private var testId = ""
    private var result: QuestionsResponse? = null
    /**
     * originalData is the unfiltered load. currentData is what the filters leave, and it is what
     * the drawer and the section filter read.
     */
    private var originalData: QuestionReAttemptData? = null
    private var currentData: QuestionReAttemptData? = null
    /**
     * selectedFilters, openedSections and bookmarkedIds are not reset by a new load, so they carry
     * over into the next test or language.
     */
    private val selectedFilters = ArrayList<String>()
    /**
     * When true, only questions whose solutions have tips in the selected language pass
     * applyFilters.
     */
    private var availableOnly = false
    private val openedSections = HashSet<String>()
    private val bookmarkedIds = HashSet<String>()

    suspend fun getAllTestQuestions(
        testId: String,
        filter: String,
        projection: String,
        selectedLang: String,
        parentId: String,
        parentType: String,
        lessonId: String
    ): QuestionReAttemptData = withContext(getIoDispatcher()) {
        // Stored for getTestDetailsDataForEvent. The qualifier is needed because the parameter
        // shadows the field.
        this@QuestionReAttemptRepository.testId = testId
        // A null result becomes an IllegalStateException, which getChangedLanguageList catches and
        // turns into null.
        val response = QuestionsCoroutine(WelnoNexRepo(), testId, filter, projection, selectedLang, parentId, parentType, lessonId).run()
            ?: throw IllegalStateException("No result for test $testId")
        result = response
        // Filters chosen before this load survive it and are applied at once, so the returned list
        // already reflects them.
        toData(response).also {
            originalData = it
            currentData = applyFilters(it)
        }
        // Cannot be null here, because the also block above has just assigned it.
        currentData!!
    }

    /** The same questions in [lang], filtered as the current ones are; null when nothing came back. */
    suspend fun getChangedLanguageList(
        lang: String,
        testId: String,
        projection: String,
        questionReAttemptData: QuestionReAttemptData?,
        parentId: String,
        parentType: String,
        lessonId: String
    ): QuestionReAttemptData? = try {
        // Reloads through the full path, so result, originalData and currentData are replaced by
        // the questions in the new language.
        getAllTestQuestions(testId, "", projection, lang, parentId, parentType, lessonId)
    } catch (e: IllegalStateException) {
        null
    }

    private fun toData(response: QuestionsResponse): QuestionReAttemptData {
        val items = ArrayList<QuestionReAttemptQuestionItem>()
        for (section in response.data.sections) {
            for (r in section.responses) {
                // Once a question is bookmarked in any loaded answer it stays in the set. The
                // copy's flag reads the set, so bookmarks from earlier events count too.
                if (r.answer.isBookMarked) bookmarkedIds.add(r.question.id)
                items.add(
                    QuestionReAttemptQuestionItem(
                        sectionName = section.title,
                        attemptStatus = status(r.question, r.answer),
                        questionNum = r.quesNum.toString(),
                        questionId = r.question.id,
                        question = r.question.copy(isBookMarked = r.question.id in bookmarkedIds),
                        response = r.answer
                    )
                )
            }
        }
        val sections = response.data.sections.map { it.title }
        // ALL_SECTIONS comes first and marked true, then each title marked false. For example,
        // sections A and B give [{All Sections=true}, {A=false}, {B=false}]. The third argument is
        // true only when there is more than one section.
        val filters = listOf(mapOf(ALL_SECTIONS to true)) + sections.map { mapOf(it to false) }
        return QuestionReAttemptData(items, ArrayList(response.data.languages), sections.size > 1, filters)
    }

    /** The filter name of a question's attempt: correct, incorrect, partially_correct or unattempted. */
    private fun status(question: Question, answer: Answer): String {
        // The time is parsed as a double and then truncated, so "12.7" becomes 12 and a
        // non-numeric time counts as 0.
        val state = AnswerChecker.getQuestionState(
            answer.correctOption, question.isNum, answer.multiCorrectOptions, answer.studentResponse.markedOption,
            answer.studentResponse.time.toDoubleOrNull()?.toInt() ?: 0, answer.studentResponse.multiMarkedOptions,
            answer.isPartialMarking
        )
        // Any other state, unseen included, maps to UNATTEMPTED.
        return when (state) {
            Questions.QuestionState.CORRECT -> CORRECT
            Questions.QuestionState.WRONG -> INCORRECT
            Questions.QuestionState.PARTIAL -> PARTIALLY_CORRECT
            else -> UNATTEMPTED
        }
    }

    private fun applyFilters(data: QuestionReAttemptData): QuestionReAttemptData = data.copy(
        questionsList = data.questionsList.filter {
            // An empty selection lets every status through. For example, a selection of [correct]
            // keeps only correct items, and with the switch on each kept item must also have tips.
            it is QuestionReAttemptQuestionItem &&
                (selectedFilters.isEmpty() || it.attemptStatus in selectedFilters) &&
                (!availableOnly || it.response.solutions.selectedLangTips.isNotEmpty())
        }
    )

    /**
     * True once any load has succeeded. A load that throws leaves the previous data in place.
     */
    fun isAttemptDataPresent(): Boolean = originalData != null

    fun getOriginalData(): QuestionReAttemptData? = originalData

    fun getAllFilters(): List<Any> = listOf(
        AttemptStatusFilterItem(CORRECT, false, CORRECT in selectedFilters, R.string.correct),
        AttemptStatusFilterItem(INCORRECT, false, INCORRECT in selectedFilters, R.string.incorrect),
        AttemptStatusFilterItem(PARTIALLY_CORRECT, false, PARTIALLY_CORRECT in selectedFilters, R.string.partially_correct),
        AttemptStatusFilterItem(UNATTEMPTED, true, UNATTEMPTED in selectedFilters, R.string.unattempted)
    )

    /**
     * Returns the live list, so changes a caller makes to it alter the filter state.
     */
    fun getSelectedFilters(): ArrayList<String> = selectedFilters

    fun addSelectedFilters(filters: List<String>) {
        // Adds without duplicates and never removes; only clearFilters empties the selection.
        // Nothing is filtered until getAttemptStatusFilteredData runs.
        filters.forEach { if (it !in selectedFilters) selectedFilters.add(it) }
    }

    fun isFilterApplied(): Boolean = selectedFilters.isNotEmpty() || availableOnly

    fun clearFilters() {
        selectedFilters.clear()
        availableOnly = false
        // Restores the unfiltered list directly, without running applyFilters.
        currentData = originalData
    }

    /** The questions with the chosen attempt statuses (and solutions, when the switch is on). */
    suspend fun getAttemptStatusFilteredData(): QuestionReAttemptData? =
        originalData?.let { applyFilters(it) }?.also { currentData = it }

    fun getAvailableSwitchState(): Boolean = availableOnly

    fun setAvailableSwitchState(available: Boolean) {
        availableOnly = available
    }

    /** The questions of section [filterName] (all of them for an empty name) among [question]'s. */
    fun getFilteredData(filterName: String, question: QuestionReAttemptData?): QuestionReAttemptData {
        // Falls back to currentData and then to an empty data object, so a call before any load
        // gives an empty list.
        val data = question ?: currentData ?: QuestionReAttemptData()
        if (filterName.isEmpty() || filterName == ALL_SECTIONS) return data
        // The cast holds for lists built by toData and applyFilters, which contain only
        // QuestionReAttemptQuestionItem.
        return data.copy(questionsList = data.questionsList.filter { (it as QuestionReAttemptQuestionItem).sectionName == filterName })
    }

    fun getTestDetailsDataForEvent(): TestDetailsForEvent {
        // Before any load, the title, target and flags come from a default Data.
        val data = result?.data ?: QuestionsResponse.Data()
        return TestDetailsForEvent(testId, data.title, data.target, "Test", data.isFree.toString(), data.isLive.toString())
    }

    fun getSpeedDetailsDialogParams(question: Question, answer: Answer, quesNum: String): SpeedDetailsDialogParams =
        SpeedDetailsDialogParams(quesNum, answer.studentResponse.time, answer.stats.averageTime, answer.stats.bestTime)

    /** The drawer's rows for the current questions: each section, and under an opened one its questions. */
    fun getNavDrawerItems(): List<Any> {
        // Sections appear in the order they first occur, since groupBy keeps encounter order.
        val items = (currentData ?: return emptyList()).questionsList.filterIsInstance<QuestionReAttemptQuestionItem>()
        val rows = ArrayList<Any>()
        for ((title, questions) in items.groupBy { it.sectionName }) {
            // Counts cover only this section's filtered questions, so active filters change the
            // drawer totals.
            fun count(status: String) = questions.count { it.attemptStatus == status }
            rows.add(
                TestSolutionNavDrawerSectionItem(
                    title, questions.size, questions.count { it.questionId in bookmarkedIds }, count(CORRECT),
                    count(INCORRECT), count(PARTIALLY_CORRECT), count(UNATTEMPTED), title in openedSections
                )
            )
            // A closed section shows only its header row.
            if (title !in openedSections) continue
            questions.forEach {
                rows.add(
                    TestSolutionNavDrawerQuestionItem(
                        it.questionId, it.questionNum, drawerState(it.attemptStatus), fromHtml(it.question.value),
                        it.questionId in bookmarkedIds, title, false
                    )
                )
            }
        }
        return rows
    }

    private fun drawerState(status: String) = when (status) {
        CORRECT -> Questions.QuestionState.CORRECT
        INCORRECT -> Questions.QuestionState.WRONG
        PARTIALLY_CORRECT -> Questions.QuestionState.PARTIAL
        else -> Questions.QuestionState.UNSEEN
    }

    /**
     * The one-argument Html.fromHtml is deprecated on newer Android API levels, hence the
     * suppression.
     */
    @Suppress("DEPRECATION")
    private fun fromHtml(html: String) = Html.fromHtml(html)

    /** Opens or closes a section in the drawer; [filterKey] keeps only that one open. */
    fun refreshNavDrawerContent(section: TestSolutionNavDrawerSectionItem, filterKey: Boolean): List<Any> {
        // With filterKey, every other section is closed first. With {A, B} open, tapping A leaves
        // {} and tapping C leaves {C}.
        if (filterKey) openedSections.retainAll(setOf(section.sectionTitle))
        // remove returns false when the title was not open, and then it is added, so a single call
        // toggles the section.
        if (!openedSections.remove(section.sectionTitle)) openedSections.add(section.sectionTitle)
        return getNavDrawerItems()
    }

    fun updateBookmarkState(event: SavedQuestionBookmarkUnbookmarkEvent): List<Any> {
        // The set drives the drawer's bookmark counts and flags, and the loop below keeps the
        // shown questions' flags in step with it.
        if (event.isBookmark) bookmarkedIds.add(event.questionId) else bookmarkedIds.remove(event.questionId)
        currentData?.questionsList?.forEach {
            if (it is QuestionReAttemptQuestionItem && it.questionId == event.questionId) it.question.bookMarked = event.isBookmark
        }
        return getNavDrawerItems()
    }

    /** Records the student's vote on a solution ("1" like, "-1" dislike) and keeps it on the question. */
    suspend fun submitLikeDislikeFeedback(questionId: String, state: String, selectedLang: String): LikeDislikeOnSolutionPostResponse {
        val response = postLikeDislikeFeedback(questionId, state, selectedLang)
        originalData?.questionsList?.forEach {
            // The vote is written only after the post returns, and only on originalData's items. A
            // state that is not a number is stored as 0.
            if (it is QuestionReAttemptQuestionItem && it.questionId == questionId) it.response.votes = state.toIntOrNull() ?: 0
        }
        return response
    }

    suspend fun postLikeDislikeFeedback(questionId: String, state: String, selectedLang: String): LikeDislikeOnSolutionPostResponse =
        withContext(getIoDispatcher()) { feedbackService.upVoteQuestion(questionId, state, selectedLang) }

    companion object {
        /**
         * These strings are both the attemptStatus values and the filter keys, so entries in
         * selectedFilters must match them exactly.
         */
        const val CORRECT = "correct"
        const val INCORRECT = "incorrect"
        const val PARTIALLY_CORRECT = "partially_correct"
        const val UNATTEMPTED = "unattempted"
        /**
         * Also the key of the first section-filter row, and a name getFilteredData treats the same
         * as an empty one.
         */
        const val ALL_SECTIONS = "All Sections"
    }
}
