/*
 * A pause event keyed by an activityAddress int, 0 by default.
 */
package com.dornerio.tbapp.models.tests

import androidx.annotation.Keep

@Keep
data class TestPause(
    var activityAddress: Int = 0
)
