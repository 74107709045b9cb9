/*
 * When data is absent it keeps the default Data, whose summary list is then null.
 */
package com.dornerio.tbapp.models.liveClassPolling.summary

import androidx.annotation.Keep

@Keep
class EntityQuestionSummaryResponse {
    var data: Data? = Data()

    @Keep
    class Data {
        var prinoVexSummary: List<PrinoVexSummary?>? = null
    }
}
