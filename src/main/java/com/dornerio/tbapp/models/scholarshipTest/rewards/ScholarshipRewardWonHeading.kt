/*
 * Declares an empty heading class that carries no fields.
 */
package com.dornerio.tbapp.models.scholarshipTest.rewards

import androidx.annotation.Keep

@Keep
class ScholarshipRewardWonHeading
