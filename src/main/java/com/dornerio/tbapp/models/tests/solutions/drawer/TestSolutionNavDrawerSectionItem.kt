package com.dornerio.tbapp.models.tests.solutions.drawer

/**
 * Single section item in the solutions navigation drawer
 */
data class TestSolutionNavDrawerSectionItem(
    var sectionTitle: String,
    var totalSectionProgress: Int,
    var savedCount: Int,
    var correctCount: Int?,
    var incorrectCount: Int?,
    var partialCorrectCount: Int?,
    var unattemptedCount: Int?,
    var isOpened: Boolean
)
