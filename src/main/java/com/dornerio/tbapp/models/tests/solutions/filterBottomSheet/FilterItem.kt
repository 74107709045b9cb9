package com.dornerio.tbapp.models.tests.solutions.filterBottomSheet

import androidx.annotation.Keep

/** A section picked in the section filter: its 1-based place and its name. */
@Keep
data class FilterItem(
    var filterId: String = "",
    var filterName: String = ""
)
