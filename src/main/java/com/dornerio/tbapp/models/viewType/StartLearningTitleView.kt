/*
 * Holds one integer title, titleTbSelect, which is zero by default.
 */
package com.dornerio.tbapp.models.viewType

import androidx.annotation.Keep

@Keep
data class StartLearningTitleView(
    var titleTbSelect: Int = 0
)
