/*
 * A subtitle with its link text, both of them empty by default.
 */
package com.dornerio.tbapp.models.viewType

import androidx.annotation.Keep

@Keep
data class SubtitleItemViewType(
    var title: String = "",
    var linkText: String = ""
)
