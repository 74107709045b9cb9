/*
 * Holds one integer title for a view type, which is zero by default.
 */
package com.dornerio.tbapp.models.search

import androidx.annotation.Keep

@Keep
data class NoTermViewType(
    var title: Int = 0
)
