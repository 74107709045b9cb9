/*
 * Popular test series reply, where the list is read from "popularTestSeries" or "testSeries" and
 * both data and the list may be null.
 */
package com.dornerio.tbapp.models.testSeries.popularTests

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PopularTestsResponse(var data: Data? = null) {
    @Keep
    data class Data(@SerializedName(value = "popularTestSeries", alternate = ["testSeries"]) var popularTestSeries: List<PopularTestSeries>? = null)
}
