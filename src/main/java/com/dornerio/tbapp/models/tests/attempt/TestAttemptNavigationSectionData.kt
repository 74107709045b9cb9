package com.dornerio.tbapp.models.tests.attempt

import androidx.annotation.Keep

@Keep
data class TestAttemptNavigationSectionData(
    var name: String = "",
    var bookmarkedCount: Int = 0,
    var attemptedCount: Int = 0,
    var unattemptedCount: Int = 0,
    var notVisitedCount: Int = 0,
    var data: String = "",
    var currentSection: String = "",
    var flatViewSectionNo: String = "",
    var isTimeShared: Boolean = false,
    var isSectionWise: Boolean = false,
    var isTestWise: Boolean = false,
    var isTestShared: Boolean = false,
    var isGridView: Boolean = false
)
