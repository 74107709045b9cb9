/*
 * A subsection of a test series section, where Section.selectedSubSection returns the first
 * subsection with selected set to true.
 */
package com.dornerio.tbapp.models.testSeriesSections.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Subsection(
    @SerializedName(value = "id", alternate = ["_id"]) var id: String = "",
    var selected: Boolean = false,
    var name: String = "",
    var freeTestCount: Int = 0,
    var paidTestCount: Int = 0
)
