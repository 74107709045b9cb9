/*
 * Wraps Data with a curTime string, which defaults to empty.
 */
package com.dornerio.tbapp.models.scholarshipTest

import androidx.annotation.Keep

@Keep
data class ScholarshipTest(
    var data: Data = Data(),
    var curTime: String = ""
)
