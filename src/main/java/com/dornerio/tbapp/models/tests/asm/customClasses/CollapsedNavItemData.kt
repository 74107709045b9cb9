package com.dornerio.tbapp.models.tests.asm.customClasses

import androidx.annotation.Keep

/** A section row of the attempt drawer; the holder reads it under its display names. */
@Keep
data class CollapsedNavItemData(
    val sectionTitle: String,
    val completeCount: Int,
    val attempted: String,
    val marked: String,
    val notVisited: String
) {
    val sectionName: String get() = sectionTitle
    val markedQuestions: String get() = marked
    val attemptedQuestions: String get() = attempted
    val unattemptedQuestions: String get() = notVisited
    val sectionProgress: Int get() = completeCount
}
