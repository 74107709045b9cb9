package com.dornerio.tbapp.android.ui.activities.testSeriesSections.fragments.sections.models

import androidx.annotation.Keep

/** One category's cut-off marks band of a test. */
@Keep
data class CutOff(val category: String? = null, val lowerBound: Float = 0f, val upperBound: Float = 0f)
