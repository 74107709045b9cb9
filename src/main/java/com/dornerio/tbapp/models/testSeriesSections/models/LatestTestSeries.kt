/*
 * One latest-test-series card: a hex colour string, an id from "id" or "_id", a nullable icon, a
 * name, test counts and languages.
 */
package com.dornerio.tbapp.models.testSeriesSections.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LatestTestSeries(
    var colourHex: String = "",
    @SerializedName(value = "id", alternate = ["_id"]) var id: String = "",
    var icon: String? = null,
    var name: String = "",
    var freeTestCount: Int = 0,
    var paidTestCount: Int = 0,
    var languages: List<String>? = null
)
