/*
 * Marks a submitted test by its activityAddress, which defaults to 0.
 */
package com.dornerio.tbapp.models.tests

import androidx.annotation.Keep

@Keep
data class TestSubmitted(
    var activityAddress: Int = 0
)
