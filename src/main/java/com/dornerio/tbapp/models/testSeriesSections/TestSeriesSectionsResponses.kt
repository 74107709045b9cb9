/*
 * Bundles a test series reply with a success flag and untyped pass items, which are null by
 * default.
 */
package com.dornerio.tbapp.models.testSeriesSections

import androidx.annotation.Keep
import com.dornerio.tbapp.models.testSeriesSections.models.TestSeriesResponse

@Keep
data class TestSeriesSectionsResponses(
    var success: Boolean = false,
    var testSeriesResponse: TestSeriesResponse = TestSeriesResponse(),
    var tbPassItems: Any? = null
)
