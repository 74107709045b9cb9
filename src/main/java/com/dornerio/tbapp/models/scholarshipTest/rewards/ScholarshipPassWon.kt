/*
 * Wraps ScholarshipRewards, and by default that instance's data is still null.
 */
package com.dornerio.tbapp.models.scholarshipTest.rewards

import androidx.annotation.Keep

@Keep
data class ScholarshipPassWon(
    var scholarshipRewards: ScholarshipRewards = ScholarshipRewards()
)
