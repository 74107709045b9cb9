package com.dornerio.tbapp.models.search

import androidx.annotation.Keep

@Keep
data class ViewMoreItemViewType(
    var showViewMore: Boolean = false,
    var stringResId: String = ""
)
