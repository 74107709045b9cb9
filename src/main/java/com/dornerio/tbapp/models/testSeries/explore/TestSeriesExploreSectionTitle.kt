/*
 * A test-series explore section heading, titled by a string resource id.
 */
package com.dornerio.tbapp.models.testSeries.explore

import androidx.annotation.Keep

@Keep
data class TestSeriesExploreSectionTitle(
    var title: Int = 0
)
