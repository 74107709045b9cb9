/*
 * Reads a summary reply whose optional data holds correct, incorrect, skipped and total counts,
 * each zero when absent.
 */
package com.dornerio.tbapp.models.course.cytaNoSummary

import androidx.annotation.Keep

@Keep
class CytaNoSummaryResponse {
    var success: Boolean = false
    var curTime: String? = null
    var data: Data? = null

    @Keep
    class Data {
        var correct: Int = 0
        var incorrect: Int = 0
        var skipped: Int = 0
        var total: Int = 0
    }
}
