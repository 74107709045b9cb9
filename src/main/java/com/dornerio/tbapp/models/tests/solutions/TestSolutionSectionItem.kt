package com.dornerio.tbapp.models.tests.solutions

import androidx.annotation.Keep

/** A section heading in the solutions list. */
@Keep
data class TestSolutionSectionItem(
    val sectionTitle: String,
    val questionCount: Int
)
