/*
 * Runs a quiz attempt held in memory. load fetches the questions on the main scope, and show draws
 * one question and rebuilds its radio buttons. mark records the chosen option's prompt under the
 * question's id, and keepTime adds the seconds spent on the question being left. The next button
 * moves forward until the last question, where it submits instead. submit posts every response in
 * one body, and showResult counts the responses that have a marked option. All companion entry
 * points funnel into launch; they differ only in the ids, title, languages and extra keys they
 * write.
 */
package com.dornerio.tbapp.android.dailyquiz.attempt

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import app.attempt.TestAttemptRepo
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.misc.Test
import com.dornerio.tbapp.models.tests.asm.Data
import com.dornerio.tbapp.models.tests.asm.QuestionResponseBody
import com.dornerio.tbapp.models.tests.asm.QuestionResponseDetails
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * A quiz attempt: loads the quiz's questions in the chosen language, shows them one at a time with
 * their options, keeps the marked option and time of each, and on submit posts all responses in
 * one body and shows how many of the questions were answered.
 */
class DailyQuizAttemptActivity : AppCompatActivity() {

    private val repo by lazy { TestAttemptRepo() }
    /**
     * Coroutines run on the main thread, so views can be updated right after each repository call.
     * onDestroy cancels the scope.
     */
    private val scope = MainScope()
    private var questions: List<Data.Question> = emptyList()
    /**
     * Keyed by question id, in the order questions were first marked. A question gets an entry
     * only once an option is marked.
     */
    private val responses = LinkedHashMap<String, QuestionResponseDetails>()
    private var index = 0
    /**
     * Zero until the first question is shown; keepTime adds nothing while it is zero.
     */
    private var shownAt = 0L
    /**
     * Set while a submit is in flight or after it succeeds, so a second tap posts nothing.
     */
    private var submitted = false

    private lateinit var title: TextView
    private lateinit var subtitle: TextView
    private lateinit var progress: View
    private lateinit var error: TextView
    private lateinit var questionText: TextView
    private lateinit var options: RadioGroup
    private lateinit var previous: TextView
    private lateinit var next: TextView
    private lateinit var result: TextView

    private val testId get() = intent.getStringExtra(TEST_ID).orEmpty()
    private val parentId get() = intent.getStringExtra(PARENT_ID).orEmpty()
    private val parentType get() = intent.getStringExtra(PARENT_TYPE).orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_daily_quiz_attempt)
        title = findViewById(R.id.toolbar_title_tv)
        subtitle = findViewById(R.id.toolbar_sub_title)
        progress = findViewById(R.id.progress_bar)
        error = findViewById(R.id.empty_state_error_container)
        questionText = findViewById(R.id.quiz_question_tv)
        options = findViewById(R.id.quiz_options_rg)
        previous = findViewById(R.id.previous_cl)
        next = findViewById(R.id.next_cl)
        result = findViewById(R.id.quiz_result_tv)
        title.text = intent.getStringExtra(TITLE).orEmpty()
        // On the first question this asks show for -1, which show ignores; the button is also
        // hidden there.
        previous.setOnClickListener { show(index - 1) }
        // With five questions, index 4 submits instead of moving on. With none loaded, size - 1 is
        // -1, so submit is called and returns at once.
        next.setOnClickListener { if (index < questions.size - 1) show(index + 1) else submit() }
        // A checked id of NO_ID (-1) comes when the check is cleared; it is ignored so that no
        // empty answer is recorded.
        options.setOnCheckedChangeListener { _, checkedId -> if (checkedId != View.NO_ID) mark(checkedId) }
        load()
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    private fun load() {
        progress.visibility = View.VISIBLE
        scope.launch {
            try {
                // The fetched list replaces the questions wholesale.
                questions = repo.getQuizQuestions(testId, parentId, parentType, language())
                progress.visibility = View.GONE
                // An empty quiz shows an error instead of a blank first page.
                if (questions.isEmpty()) showError(getString(R.string.something_went_wrong)) else show(0)
            } catch (e: Exception) {
                showError(e.message ?: getString(R.string.something_went_wrong))
            }
        }
    }

    /**
     * For ["", "Hindi"] this gives "Hindi"; a null or all-empty list gives "English".
     */
    private fun language(): String =
        intent.getStringArrayListExtra(LANGUAGES)?.firstOrNull { it.isNotEmpty() } ?: "English"

    private fun show(position: Int) {
        // Out-of-range positions return before any state changes, so the index and timing stay as
        // they were.
        if (position !in questions.indices) return
        // Time for the question being left is added before the index moves, because keepTime reads
        // the current index.
        keepTime()
        index = position
        shownAt = System.currentTimeMillis()
        val question = questions[position]
        // Position 2 of ten questions shows "3/10".
        subtitle.text = "${position + 1}/${questions.size}"
        questionText.text = HtmlCompat.fromHtml(question.ques?.value.orEmpty(), HtmlCompat.FROM_HTML_MODE_COMPACT)
        // The listener is detached while the buttons are rebuilt and a saved answer is re-checked,
        // so none of that passes through mark. It is put back below.
        options.setOnCheckedChangeListener(null)
        options.removeAllViews()
        question.ques?.options.orEmpty().forEachIndexed { i, option ->
            options.addView(RadioButton(this).apply {
                // Ids run from 1 to n, so mark turns a checked id back into an option index: id 2
                // maps to options[1].
                id = i + 1
                text = HtmlCompat.fromHtml(option.value.orEmpty(), HtmlCompat.FROM_HTML_MODE_COMPACT)
                // A saved answer is matched by its option prompt, so returning to a question
                // re-checks the option chosen before.
                isChecked = responses[question.id]?.markedOption == option.prompt
            })
        }
        options.setOnCheckedChangeListener { _, checkedId -> if (checkedId != View.NO_ID) mark(checkedId) }
        // INVISIBLE rather than GONE keeps the button's space, so the bar does not shift on the
        // first question.
        previous.visibility = if (position > 0) View.VISIBLE else View.INVISIBLE
        // Matches the click handler above: on the last question the button reads as submit.
        next.setText(if (position == questions.size - 1) R.string.quiz_submit else R.string.next)
    }

    private fun mark(optionViewId: Int) {
        // A question without an id cannot be answered; the check then shows only in the view.
        val id = questions[index].id ?: return
        // The first mark creates the response with the question's language. Later marks replace
        // only markedOption, so the accumulated time is kept.
        val response = responses.getOrPut(id) { QuestionResponseDetails(lang = questions[index].lang) }
        // A checked id with no matching option stores an empty prompt, and showResult counts that
        // as unanswered.
        response.markedOption = questions[index].ques?.options?.getOrNull(optionViewId - 1)?.prompt.orEmpty()
    }

    private fun keepTime() {
        val id = questions.getOrNull(index)?.id ?: return
        if (shownAt == 0L) return
        // Whole seconds, rounded down: 4,900 ms adds 4.
        val seconds = ((System.currentTimeMillis() - shownAt) / 1000).toInt()
        // A question with no response entry gets no time; time is kept only for questions marked
        // before they are left.
        responses[id]?.let { it.time += seconds }
    }

    private fun submit() {
        // An empty quiz never submits, and a repeated tap during or after a post does nothing.
        if (submitted || questions.isEmpty()) return
        keepTime()
        submitted = true
        progress.visibility = View.VISIBLE
        // currentQuestion is the id of the question on screen when submit was pressed; the
        // responses go into the body as a HashMap copy of the map.
        val body = QuestionResponseBody(task = "submit", currentQuestion = questions[index].id.orEmpty(),
            responses = HashMap(responses))
        scope.launch {
            try {
                repo.postQuestionResponse(testId, body, parentId, parentType, null)
                progress.visibility = View.GONE
                showResult()
            } catch (e: Exception) {
                // A failed post clears the flag, so the student can submit again.
                submitted = false
                showError(e.message ?: getString(R.string.something_went_wrong))
            }
        }
    }

    private fun showResult() {
        // Counts only responses with a non-empty marked option: 7 marked out of 10 questions shows
        // 7 and 10.
        val answered = responses.values.count { it.markedOption.isNotEmpty() }
        questionText.visibility = View.GONE
        options.visibility = View.GONE
        // Hiding the button bar ends navigation once the result is shown.
        findViewById<View>(R.id.bottom_buttons_ll).visibility = View.GONE
        result.visibility = View.VISIBLE
        result.text = getString(R.string.quiz_attempt_result, answered, questions.size)
    }

    private fun showError(message: String) {
        progress.visibility = View.GONE
        error.visibility = View.VISIBLE
        error.text = message
    }

    companion object {
        const val TEST_ID = "test_id"
        const val PARENT_ID = "parent_id"
        const val PARENT_TYPE = "parent_type"
        const val TITLE = "title"
        const val LANGUAGES = "languages"
        const val SOURCE = "source"

        /**
         * Every entry point ends here. A null context does nothing, the quiz id goes under
         * TEST_ID, and the extras lambda runs last to add keys only some callers need. A context
         * that is not an activity needs the new-task flag to start one.
         */
        private fun launch(
            context: Context?, testId: String?, parentId: String?, parentType: String?, title: String?,
            languages: List<String>?, source: String?, extras: Intent.() -> Unit = {}
        ) {
            context ?: return
            context.startActivity(Intent(context, DailyQuizAttemptActivity::class.java).apply {
                putExtra(TEST_ID, testId)
                putExtra(PARENT_ID, parentId)
                putExtra(PARENT_TYPE, parentType)
                putExtra(TITLE, title)
                putStringArrayListExtra(LANGUAGES, languages?.let { ArrayList(it) })
                putExtra(SOURCE, source)
                if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                extras()
            })
        }

        /** A course module's quiz; the course is its parent, of type "class". */
        @JvmStatic
        @JvmOverloads
        fun start(
            context: Context?, courseId: String?, moduleId: String?, screenName: String?,
            isModuleAvailable: Boolean = true, sectionName: String? = null, sectionId: String? = null,
            courseName: String? = null, secondCourseId: String? = null, isFromPremiumCourse: Boolean = false,
            isDemo: Boolean? = null, instanceFrom: String? = null
        ) = launch(context, moduleId, courseId, "class", courseName, null, screenName) {
            putExtra("sectionName", sectionName)
            putExtra("sectionId", sectionId)
            putExtra("secondCourseId", secondCourseId)
            putExtra("is_from_premium_course", isFromPremiumCourse)
            // A null isDemo is written as false.
            putExtra("is_demo", isDemo == true)
            putExtra("instance_from", instanceFrom)
        }

        /**
         * A Java-facing form of the module start: a null isModuleAvailable becomes true before
         * delegating.
         */
        @JvmStatic
        fun startQuizAttempt(
            context: Context?, courseId: String?, moduleId: String?, screenName: String?, isDemo: Boolean,
            sectionName: String?, sectionId: String?, courseName: String?, secondCourseId: String?,
            isFromPremiumCourse: Boolean, isModuleAvailable: Boolean?, instanceFrom: String?
        ) = start(context, courseId, moduleId, screenName, isModuleAvailable ?: true, sectionName, sectionId,
            courseName, secondCourseId, isFromPremiumCourse, isDemo, instanceFrom)

        /** A course quiz in the quiz's languages. */
        @JvmStatic
        fun start(context: Context?, languages: List<String>?, courseId: String?, moduleId: String?, screenName: String?) =
            launch(context, moduleId, courseId, "class", null, languages, screenName)

        /** A stand-alone quiz of an exam in the quiz's languages. */
        @JvmStatic
        fun start(
            context: Context?, languages: List<String>?, examName: String?, quizId: String?,
            title: String?, endTime: String?, source: String?
        ) = launch(context, quizId, "", "", title, languages, source) { putExtra("exam_name", examName) }

        /**
         * test.languages is passed only when it is a List; otherwise no language list is written
         * and the quiz loads in English.
         */
        @JvmStatic
        fun start(context: Context?, examName: String?, test: Test, source: String?) =
            launch(context, test.id, "", "", test.title, test.languages as? List<String>, source) {
                putExtra("exam_name", examName)
            }

        @JvmStatic
        fun startWithLanguageSelection(
            context: Context?, languages: List<String>?, courseId: String?, quizId: String?, source: String?
        ) = launch(context, quizId, courseId, "class", null, languages, source)

        @JvmStatic
        fun startAttemptWithLanguages(
            context: Context?, courseId: String?, quizId: String?, type: String?, isLive: Boolean, isFree: Boolean,
            examName: String?, endTime: String?, title: String?, languages: List<String>?, launchedFrom: String?,
            label: String?
        ) = launch(context, quizId, courseId, "class", title, languages, launchedFrom) {
            // is_free and label are the only keys written beyond the common ones.
            putExtra("is_free", isFree)
            putExtra("label", label)
        }

        @JvmStatic
        fun startAttempt(
            context: Context?, courseId: String?, quizId: String?, source: String?, isLive: Boolean, isFree: Boolean,
            examName: String?, endTime: String?, title: String?, launchedFrom: String?, label: String?
        ) = launch(context, quizId, courseId, "class", title, null, source) {
            putExtra("is_free", isFree)
            putExtra("label", label)
        }

        /** A quiz inside a course lesson: the lesson's course is the parent. */
        @JvmStatic
        fun launchFromLesson(
            context: Context?, moduleId: String?, courseId: String?, lessonId: String?, parentId: String?,
            screenName: String?
        ) = launch(context, moduleId, parentId, "class", null, null, screenName) {
            // Here parentId, not courseId, becomes PARENT_ID; courseId is written under
            // "course_id" next to the lesson.
            putExtra("lesson_id", lessonId)
            putExtra("course_id", courseId)
        }

        @JvmStatic
        fun startCourseQuiz(
            context: Context?, quizId: String?, courseId: String?, lessonId: String?, secondCourseId: String?,
            courseName: String?, isDemo: Boolean, quizMetadata: Any?, quizName: String?, screenName: String?,
            isFromPremiumCourse: Boolean
        ) = launch(context, quizId, courseId, "class", quizName, null, screenName) {
            putExtra("lesson_id", lessonId)
            putExtra("secondCourseId", secondCourseId)
            putExtra("is_from_premium_course", isFromPremiumCourse)
        }

        /** A masterclass chapter's quiz: the parent and its type come from the chapter. */
        @JvmStatic
        fun startMasterclassQuiz(
            context: Context?, quizId: String?, lessonId: String?, parentId: String?, parentType: String?,
            screenName: String?, chapterTitle: String?, fromExamScreen: Boolean, examName: String?
        ) = launch(context, quizId, parentId, parentType, chapterTitle, null, screenName) {
            // The parent type is passed as given, not fixed to "class" as in the course entry
            // points.
            putExtra("lesson_id", lessonId)
            putExtra("exam_name", examName)
        }

        /**
         * As with masterclass quizzes, the caller's parent id and type go through unchanged, plus
         * the lesson id.
         */
        @JvmStatic
        fun startNonCourseQuiz(
            context: Context?, quizId: String?, lessonId: String?, parentId: String?, parentType: String?,
            screenName: String?
        ) = launch(context, quizId, parentId, parentType, null, null, screenName) { putExtra("lesson_id", lessonId) }
    }
}
