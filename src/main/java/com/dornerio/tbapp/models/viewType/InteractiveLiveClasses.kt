/*
 * Holds one integer title, which is zero by default.
 */
package com.dornerio.tbapp.models.viewType

import androidx.annotation.Keep

@Keep
data class InteractiveLiveClasses(
    var title: Int = 0
)
