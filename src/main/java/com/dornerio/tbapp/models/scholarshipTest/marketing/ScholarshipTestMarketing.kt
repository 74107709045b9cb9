/*
 * Wraps the marketing Data with a curTime string, which is empty by default.
 */
package com.dornerio.tbapp.models.scholarshipTest.marketing

import androidx.annotation.Keep

@Keep
data class ScholarshipTestMarketing(
    var data: Data = Data(),
    var curTime: String = ""
)
