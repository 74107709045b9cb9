/*
 * Holds a nullable list of Target entries, empty by default.
 */
package com.dornerio.tbapp.models.onboarding

import androidx.annotation.Keep

@Keep
data class Data(
    var targets: List<Target>? = emptyList()
)
