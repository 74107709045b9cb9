package com.dornerio.tbapp.android.ui.activities.testSeriesSections.fragments.sections.models

import androidx.annotation.Keep

/** A test's cut-off marks; [overAll] holds one per student category. */
@Keep
data class CutOffs(val overAll: OverAll? = null) {
    @Keep
    data class OverAll(val cutOffs: List<CutOff>? = null)
}

/** The least mark ([lowerBound]) that clears the test for a [category] (General, OBC, ...). */
@Keep
data class CutOff(val category: String = "", val lowerBound: Float = 0f)
