package com.dornerio.tbapp.models.search

import androidx.annotation.Keep

/** A section heading in search results (string resource) with an optional "view more". */
@Keep
data class ViewMoreItemViewType(val stringResId: Int, val id: String, val showViewMore: Boolean = true)
