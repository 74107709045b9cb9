package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep

@Keep
data class FreeDemoTitle(
    var title: Int = 0,
    var isEnabled: Boolean = false,
    var isDynamicWidth: Boolean = false,
    var isSeeAllVisible: Boolean = false
) {
    /** The title row's "view all" link shows when there is more than the row holds. */
    val showViewAll: Boolean get() = isSeeAllVisible
}
