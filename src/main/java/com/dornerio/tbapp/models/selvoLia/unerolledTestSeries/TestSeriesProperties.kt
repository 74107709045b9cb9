/*
 * One test series: icon, name, paid and free test counts, and an id read from either id or _id.
 */
package com.dornerio.tbapp.models.selvoLia.unerolledTestSeries

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TestSeriesProperties(
    var icon: String? = null,
    var name: String = "",
    var paidTestCount: Int = 0,
    var freeTestCount: Int = 0,
    @SerializedName(value = "id", alternate = ["_id"]) var id: String? = null
)
