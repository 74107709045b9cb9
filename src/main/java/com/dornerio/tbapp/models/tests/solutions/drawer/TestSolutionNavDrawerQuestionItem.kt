package com.dornerio.tbapp.models.tests.solutions.drawer

import android.text.Spanned
import com.dornerio.tbapp.models.misc.Questions

/**
 * Single question item in the solutions navigation drawer
 */
data class TestSolutionNavDrawerQuestionItem(
    var quesId: String,
    var quesNum: String,
    var attemptState: Questions.QuestionState,
    var questionContent: Spanned,
    var isBookmarked: Boolean,
    var sectionTitle: String,
    var isPersonalityQuestion: Boolean,
)
