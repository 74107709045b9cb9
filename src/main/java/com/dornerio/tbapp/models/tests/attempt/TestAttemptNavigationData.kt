package com.dornerio.tbapp.models.tests.attempt

import androidx.annotation.Keep

@Keep
data class TestAttemptNavigationData(
    var gridView: String = "",
    var listView: String = "",
    var isGridView: Boolean = false
)
