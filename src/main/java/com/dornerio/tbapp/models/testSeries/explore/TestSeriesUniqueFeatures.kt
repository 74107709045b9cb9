/*
 * A unique-feature tile made of a color int and an image string.
 */
package com.dornerio.tbapp.models.testSeries.explore

import androidx.annotation.Keep

@Keep
data class TestSeriesUniqueFeatures(
    var color: Int = 0,
    var img: String = ""
)
