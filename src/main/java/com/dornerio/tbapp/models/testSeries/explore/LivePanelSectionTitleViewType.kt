/*
 * A section heading with a string-resource title plus a screen name string.
 */
package com.dornerio.tbapp.models.testSeries.explore

import androidx.annotation.Keep

@Keep
data class LivePanelSectionTitleViewType(
    var title: Int = 0,
    var screen: String = ""
)
