/*
 * Holds a single display label, empty by default, and nothing else.
 */
package com.dornerio.tbapp.models.ui

import androidx.annotation.Keep

@Keep
data class MonthYear(
    var label: String = ""
)
