/*
 * A test's saved state, holding the current question as a string.
 */
package com.dornerio.tbapp.models.testSeries.testState

import androidx.annotation.Keep

@Keep
data class TestStateResponse(
    var data: Data = Data()
) {
    data class Data(
        var currentQuestion: String = ""
    )
}
