package com.dornerio.tbapp.android.ui.activities.testSeriesSections.fragments.sections.models

import androidx.annotation.Keep

/** A test's cut-offs; overAll holds the per-category cut-offs for the whole test. */
@Keep
data class CutOffs(val overAll: OverAll? = null) {
    @Keep
    data class OverAll(val cutOffs: List<CutOff>? = null)
}
