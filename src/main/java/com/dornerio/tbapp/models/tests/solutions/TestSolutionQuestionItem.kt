package com.dornerio.tbapp.models.tests.solutions

import androidx.annotation.Keep
import com.dornerio.tbapp.models.misc.Questions

/** One question row in the solutions list: the question, the student's answer and the right one. */
@Keep
data class TestSolutionQuestionItem(
    val quesId: String,
    val quesNum: Int,
    val sectionTitle: String,
    val questionText: String,
    val attemptState: Questions.QuestionState,
    val correctAnswer: String,
    val markedAnswer: String,
    val timeTaken: String,
    var isBookmarked: Boolean,
    var isRead: Boolean = false
)
