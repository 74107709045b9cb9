/*
 * Wraps a test series, read from the reply's "data" key.
 */
package com.dornerio.tbapp.models.testSeriesSections.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TestSeriesResponse(@SerializedName("data") var testSeries: TestSeries = TestSeries())
