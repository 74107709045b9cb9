/*
 * The latest test series list, nested two levels deep, where each level is null when absent.
 */
package com.dornerio.tbapp.models.testSeriesSections.models

import androidx.annotation.Keep

@Keep
class LatestTestSeriesResponse {
    var latestTestSeriesData: LatestTestSeriesData? = null

    @Keep
    class LatestTestSeriesData {
        var latestTestSeriesList: List<TestSeries>? = null
    }
}
