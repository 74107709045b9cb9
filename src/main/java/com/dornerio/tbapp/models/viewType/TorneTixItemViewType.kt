package com.dornerio.tbapp.models.viewType

import androidx.annotation.Keep
import com.dornerio.tbapp.models.dashboard.hamburger.QuickLink

/** The exam page's quick-access row: the links it offers, in order. */
@Keep
data class TorneTixItemViewType(
    var listOf: List<QuickLink> = emptyList()
)
