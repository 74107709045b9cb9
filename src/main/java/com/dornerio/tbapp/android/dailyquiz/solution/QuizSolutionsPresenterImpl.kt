/*
 * Turns a quiz's result into solution pages and pushes them to the screen. start loads once unless
 * a load already succeeded or is running, and stop cancels the running load. retry and
 * changeLanguage always reload. Every load cancels the one before it and runs in a main-thread
 * scope, while the fetch itself moves to the IO dispatcher. A result's sections are flattened into
 * matching lists of topics and questions, and failures become network or server errors.
 */
package com.dornerio.tbapp.android.dailyquiz.solution

import com.dornerio.tbapp.models.misc.Questions
import com.dornerio.tbapp.models.tests.solutions.questionsResponse.QuestionsResponse
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.io.IOException

/**
 * Loads a quiz's solutions for the screen ([EventLiveData]) while it is started: the questions with
 * their right answers, the student's responses and the solutions, in the chosen language.
 */
class QuizSolutionsPresenterImpl(
    private val view: EventLiveData,
    private val request: QuizSolutionsRequest
) : ZalsaTixSharedViewModel {

    private val scope = MainScope()
    private var job: Job? = null
    private var loaded = false

    init {
        view.setPresenter(this)
    }

    override fun start() {
        // A null, finished or cancelled job all give isActive != true, so a load stopped midway
        // starts again on the next start.
        if (!loaded && job?.isActive != true) load()
    }

    override fun stop() {
        job?.cancel()
    }

    override fun retry() = load()

    override fun changeLanguage(language: String) {
        request.language = language
        load()
    }

    override fun onOptionsMenuCreated() = view.setLanguageMenuVisible(loaded)

    override fun onChangeLanguageSelected() = view.onChangeLanguageClicked()

    override fun onAnalysisSelected() = view.onTestPromotionRequested(request.courseId.orEmpty(), request.quizId.orEmpty())

    private fun load() {
        // Cancelling first keeps an older request, for example one in the previous language, from
        // reporting after a newer one.
        job?.cancel()
        view.setLoading(true)
        job = scope.launch {
            try {
                // A null response or null data is thrown here and caught below as a server error.
                val data = request.fetch()?.data ?: throw IllegalStateException("No result for quiz ${request.quizId}")
                val topics = ArrayList<String>()
                val questions = ArrayList<Questions.Question>()
                // topics[i] is the section of questions[i]. Sections A with two responses and B
                // with one give topics A, A, B.
                data.sections.forEach { section ->
                    section.responses.forEach {
                        topics.add(section.title)
                        questions.add(toQuestion(it))
                    }
                }
                loaded = true
                view.setLoading(false)
                view.setSourceScreen(data.title)
                view.updateToolbarTitle(data.title)
                view.setLanguageMenuVisible(true)
                view.onLanguagesLoaded(data.languages.takeIf { it.isNotEmpty() }?.let { ArrayList(it) })
                view.onQuestionsLoaded(topics, questions)
            } catch (e: IOException) {
                view.showNetworkError()
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                view.showServerError()
            }
        }
    }

    /** One result row as a question page: its content in the request's language, options keyed "1".."n". */
    private fun toQuestion(row: QuestionsResponse.QuestionResponse): Questions.Question {
        val q = row.question
        val a = row.answer
        val content = Questions.Content().apply {
            value = q.value
            comp = q.comprehension
            // Options are numbered from 1, so three options get the keys "1", "2" and "3".
            options = q.options.mapIndexed { i, option -> Questions.Option((i + 1).toString(), option) }
            co = a.correctOption
            mco = a.multiCorrectOptions
            sol = listOf(a.solutions.selectedLangTips)
        }
        return Questions.Question(q.id).apply {
            _id = q.id
            type = q.type
            isBookmarked = a.isBookMarked
            // The check ignores case, so "hindi" fills hn, and any other language fills en.
            if ("Hindi".equals(request.language, true)) hn = content else en = content
            // An empty or non-numeric time counts as 0.
            response = Questions.Response(a.studentResponse.markedOption, a.studentResponse.multiMarkedOptions,
                a.studentResponse.time.toLongOrNull() ?: 0)
        }
    }
}
