/*
 * Wraps ScholarshipRewards and defaults to a new instance whose data is null.
 */
package com.dornerio.tbapp.models.scholarshipTest.rewards

import androidx.annotation.Keep

@Keep
data class ScholarshipSelectWon(
    var scholarshipRewards: ScholarshipRewards = ScholarshipRewards()
)
