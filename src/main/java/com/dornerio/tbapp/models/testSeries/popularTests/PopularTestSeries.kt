/*
 * One popular test series in a list: search fields, an id from "id" or "_id", an icon, paid and
 * free test counts, and languages.
 */
package com.dornerio.tbapp.models.testSeries.popularTests

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Only languages is nullable, and every other field defaults to empty, false or 0.
 */
@Keep
data class PopularTestSeries(
    var searchPage: String = "",
    var name: String = "",
    @SerializedName(value = "id", alternate = ["_id"]) var id: String = "",
    var isFirstItem: Boolean = false,
    var isLastItem: Boolean = false,
    var icon: String = "",
    var paidTestCount: Int = 0,
    var freeTestCount: Int = 0,
    var languages: List<String>? = null,
    var searchId: String = "",
    var position: Int = 0
)
