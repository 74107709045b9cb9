/*
 * Nests a test's solution result: Data carries the test's title, flags, target, languages and
 * sections, and each Section lists QuestionResponse entries that pair a numbered Question with its
 * Answer. Every field has a default, so an empty instance reads as successful with no sections.
 */
package com.dornerio.tbapp.models.tests.solutions.questionsResponse

import androidx.annotation.Keep
import com.dornerio.tbapp.models.tests.solutions.questionsResponse.answers.Answer
import com.dornerio.tbapp.models.tests.solutions.questionsResponse.questions.Question

/** A student's result for one test: its sections, each with the questions, answers and responses. */
@Keep
data class QuestionsResponse(
    var success: Boolean = true,
    var data: Data = Data()
) {
    data class Data(
        var title: String = "",
        var isFree: Boolean = false,
        var isLive: Boolean = false,
        var target: String = "",
        var languages: List<String> = emptyList(),
        var sections: List<Section> = emptyList()
    )

    data class Section(
        var title: String = "",
        var responses: List<QuestionResponse> = emptyList()
    )

    data class QuestionResponse(
        var quesNum: Int = 0,
        var question: Question = Question(),
        var answer: Answer = Answer()
    )
}
