package com.dornerio.tbapp.base_question

import android.content.Context
import app.common.ToastUtils
import com.dornerio.tbapp.models.misc.Questions
import com.dornerio.tbapp.models.misc.TestQuizPracticeUtils
import com.dornerio.tbapp.models.tests.solutions.questionsResponse.answers.Answer
import com.dornerio.tbapp.models.tests.solutions.questionsResponse.questions.PartialMarks
import com.dornerio.tbapp.models.tests.solutions.questionsResponse.questions.Question

/**
 * Grades a submitted answer for the solution and re-attempt screens: single, numerical and
 * multiple-correct (mamcq) questions, partial marks and the speed against the average time.
 */
object AnswerChecker {

    fun showMessage(context: Context, message: String?) = ToastUtils.showMessage(context, message)

    fun showToast(context: Context, message: String?) = ToastUtils.showToast(context, message)

    /** A numerical answer is right when it equals the correct value as a number. */
    fun isNumericAnswerCorrect(markedOption: String, response: Answer, question: Question): Boolean {
        val marked = markedOption.trim().toDoubleOrNull() ?: return false
        val correct = response.correctOption.trim().toDoubleOrNull() ?: return false
        return marked == correct
    }

    /** ALLCORRECT when exactly the correct options are marked, WRONG when any marked one is not correct. */
    fun getMamcqState(markedOptions: List<String>?, correctOptions: List<String>?): Int {
        if (markedOptions.isNullOrEmpty() || correctOptions.isNullOrEmpty()) return TestQuizPracticeUtils.MAMCQ_STATE_WRONG
        if (markedOptions.any { it !in correctOptions }) return TestQuizPracticeUtils.MAMCQ_STATE_WRONG
        return if (markedOptions.toSet() == correctOptions.toSet()) TestQuizPracticeUtils.MAMCQ_STATE_ALLCORRECT
        else TestQuizPracticeUtils.MAMCQ_STATE_PARTIAL
    }

    fun getQuestionState(
        correctOption: String,
        isNum: Boolean,
        multiCorrectOptions: List<String>?,
        markedOption: String,
        time: Int,
        multiMarkedOptions: List<String>?,
        isPartialMarking: Boolean
    ): Questions.QuestionState {
        if (!multiCorrectOptions.isNullOrEmpty()) {
            if (multiMarkedOptions.isNullOrEmpty()) return unanswered(time)
            return when (getMamcqState(multiMarkedOptions, multiCorrectOptions)) {
                TestQuizPracticeUtils.MAMCQ_STATE_ALLCORRECT -> Questions.QuestionState.CORRECT
                TestQuizPracticeUtils.MAMCQ_STATE_PARTIAL ->
                    if (isPartialMarking) Questions.QuestionState.PARTIAL else Questions.QuestionState.WRONG
                else -> Questions.QuestionState.WRONG
            }
        }
        if (markedOption.isBlank()) return unanswered(time)
        val correct = if (isNum) markedOption.trim().toDoubleOrNull().let { it != null && it == correctOption.trim().toDoubleOrNull() }
        else markedOption == correctOption
        return if (correct) Questions.QuestionState.CORRECT else Questions.QuestionState.WRONG
    }

    /** Seen but not answered when time was spent on it. */
    private fun unanswered(time: Int) =
        if (time > 0) Questions.QuestionState.SKIPPED else Questions.QuestionState.UNSEEN

    /** Under half the average time is superfast, up to the average on time, above it slow. */
    fun getTimeState(averageTime: String, time: String): Questions.TimeState? {
        val average = averageTime.toDoubleOrNull() ?: return null
        val taken = time.toDoubleOrNull() ?: return null
        if (average <= 0) return null
        return when {
            taken < average / 2 -> Questions.TimeState.SUPERFAST
            taken <= average -> Questions.TimeState.ONTIME
            else -> Questions.TimeState.SLOW
        }
    }

    /** Full marks for all correct options, a share of them for a correct subset, none otherwise. */
    fun getPartialMarks(
        partialMarks: PartialMarks,
        markedOptions: List<String>?,
        correctOptions: List<String>?,
        posMarks: Double
    ): Double = when (getMamcqState(markedOptions, correctOptions)) {
        TestQuizPracticeUtils.MAMCQ_STATE_ALLCORRECT -> posMarks
        TestQuizPracticeUtils.MAMCQ_STATE_PARTIAL -> posMarks * markedOptions!!.toSet().size / correctOptions!!.toSet().size
        else -> 0.0
    }

    fun getCorrectAnswerText(answer: Answer): String {
        val multi = answer.multiCorrectOptions
        return if (!multi.isNullOrEmpty()) multi.sorted().joinToString(", ") else answer.correctOption
    }
}
