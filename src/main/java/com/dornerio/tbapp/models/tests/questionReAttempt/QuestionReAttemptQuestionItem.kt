package com.dornerio.tbapp.models.tests.questionReAttempt

import androidx.annotation.Keep
import com.dornerio.tbapp.models.misc.Questions
import com.dornerio.tbapp.models.tests.solutions.questionsResponse.answers.Answer
import com.dornerio.tbapp.models.tests.solutions.questionsResponse.questions.Question

@Keep
data class QuestionReAttemptQuestionItem(
    var sectionName: String = "",
    /** The attempt-status filter name: correct, incorrect, partially_correct or unattempted. */
    var attemptStatus: String = "",
    var questionNum: String = "",
    var questionId: String = "",
    var savedQuestionAllLangContent: SavedQuestionAllLangContent = SavedQuestionAllLangContent(),
    var question: Question = Question(),
    var response: Answer = Answer(),
    /** The student's pace on it against others': "superfast", "ontime" or "slow". */
    var speedStatus: String = "",
    var showCalculator: Boolean = false,
    /** Share of students who got it right, as shown ("42%"). */
    var correctStudentCount: String = ""
) {
    /** The attempt status as the question tabs colour it. */
    val questionState: Questions.QuestionState
        get() = when (attemptStatus) {
            "correct" -> Questions.QuestionState.CORRECT
            "incorrect" -> Questions.QuestionState.WRONG
            "partially_correct" -> Questions.QuestionState.PARTIAL
            else -> Questions.QuestionState.SKIPPED
        }

    data class SavedQuestionAllLangContent(
        var answer: Answer = Answer(),
        var question: Question = Question()
    )
}
