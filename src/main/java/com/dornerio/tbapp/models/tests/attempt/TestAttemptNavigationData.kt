/*
 * Grid and list items for the navigator as untyped lists, plus an isGridView flag.
 */
package com.dornerio.tbapp.models.tests.attempt

import androidx.annotation.Keep

@Keep
data class TestAttemptNavigationData(
    var gridView: ArrayList<Any> = ArrayList(),
    var listView: ArrayList<Any> = ArrayList(),
    var isGridView: Boolean = false
)
