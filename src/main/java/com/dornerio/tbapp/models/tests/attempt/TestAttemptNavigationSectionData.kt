/*
 * A section's block in the attempt navigator: its name, per-state question counts, the items in
 * data, and flags for time sharing and view form. data is untyped, so callers cast its entries.
 */
package com.dornerio.tbapp.models.tests.attempt

import androidx.annotation.Keep

/**
 * The counts are stored, not computed from data, so whoever edits data must update them too.
 */
@Keep
data class TestAttemptNavigationSectionData(
    var name: String = "",
    var bookmarkedCount: Int = 0,
    var attemptedCount: Int = 0,
    var unattemptedCount: Int = 0,
    var notVisitedCount: Int = 0,
    var data: MutableList<Any> = mutableListOf(),
    var currentSection: Int = 0,
    var flatViewSectionNo: Int = 0,
    var isTimeShared: Boolean = false,
    var isSectionWise: Boolean = false,
    var isTestWise: Boolean = false,
    var isTestShared: Boolean = false,
    var isGridView: Boolean = false
)
