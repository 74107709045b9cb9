package com.dornerio.tbapp.models.tests.questionReAttempt

import androidx.annotation.Keep
import com.dornerio.tbapp.models.tests.solutions.questionsResponse.answers.Answer

@Keep
data class QuestionReAttemptQuestionItem(
    var sectionName: String = "",
    var attemptStatus: String = "",
    var questionNum: Int = 0,
    var questionId: String = "",
    var savedQuestionAllLangContent: SavedQuestionAllLangContent = SavedQuestionAllLangContent(),
    var question: Question = Question(),
    var response: Answer = Answer()
) {
    data class SavedQuestionAllLangContent(
        var answer: Answer = Answer(),
        var question: Question = Question()
    ) {
        data class Question(
            var bookMarked: Boolean = false
        )
    }

    data class Question(
        var type: String = "mcq",
        var value: String = "",
        var options: List<String> = emptyList(),
        var bookMarked: Boolean = false,
        var optionsColumn: String = "",
        var comprehension: String = "",
        var htmlValue: String = ""
    )
}
