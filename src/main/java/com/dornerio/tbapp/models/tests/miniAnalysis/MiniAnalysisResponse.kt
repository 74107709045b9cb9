/*
 * Wraps one MiniAnalysis in data; both levels default to new instances rather than null.
 */
package com.dornerio.tbapp.models.tests.miniAnalysis

import androidx.annotation.Keep

@Keep
data class MiniAnalysisResponse(
    var data: Data = Data()
) {
    data class Data(
        var miniAnalysis: MiniAnalysis = MiniAnalysis()
    )
}
