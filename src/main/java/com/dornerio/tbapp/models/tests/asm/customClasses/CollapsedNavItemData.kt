package com.dornerio.tbapp.models.tests.asm.customClasses

import androidx.annotation.Keep

@Keep
data class CollapsedNavItemData(
    var sectionTitle: String = "",
    var completeCount: Int = 0,
    var sectionName: String = "",
    var markedQuestions: String = "",
    var attemptedQuestions: String = "",
    var unattemptedQuestions: String = "",
    var sectionProgress: Int = 0
)
