/*
 * Holds the kindWon string for a heading, which is empty by default.
 */
package com.dornerio.tbapp.models.scholarshipTest.rewards

import androidx.annotation.Keep

@Keep
data class ScholarshipKindRewardHeading(
    var kindWon: String = ""
)
