/*
 * Pairs a question id and section name with a flag saying whether it is bookmarked.
 */
package com.dornerio.tbapp.models.tests.solutions.questionsResponse.saved

import androidx.annotation.Keep

@Keep
data class SavedQuestionBookmarkUnbookmarkEvent(
    var isBookmark: Boolean = false,
    var questionId: String = "",
    var sectionName: String = ""
)
