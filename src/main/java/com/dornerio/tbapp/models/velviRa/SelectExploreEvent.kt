/*
 * Pairs a category with the text of the click, both empty by default.
 */
package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep

@Keep
data class SelectExploreEvent(
    var category: String = "",
    var clickText: String = ""
)
