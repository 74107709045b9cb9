/*
 * Carries a screen's activityAddress int, 0 by default, for a section submit.
 */
package com.dornerio.tbapp.models.tests

import androidx.annotation.Keep

@Keep
data class SectionSubmit(
    var activityAddress: Int = 0
)
