/*
 * Gson model whose data holds the test series list, which is null when the reply has none.
 */
package com.dornerio.tbapp.models.selvoLia.unerolledTestSeries

import androidx.annotation.Keep

@Keep
data class UnenrolledTestSeries(
    var data: Data = Data()
) {
    data class Data(
        var testSeries: List<TestSeriesProperties>? = null
    )
}
