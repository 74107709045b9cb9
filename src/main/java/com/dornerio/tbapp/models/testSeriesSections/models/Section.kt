package com.dornerio.tbapp.models.testSeriesSections.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Section(
    @SerializedName(value = "id", alternate = ["_id"]) var id: String = "",
    var subsections: MutableList<Subsection> = mutableListOf(),
    var name: String = ""
) {
    /** Set when the section row must be rebound although the item is the same. */
    var notifyChanges: Boolean = false

    /** The subsection whose tests are shown, if one is selected. */
    val selectedSubSection: Subsection? get() = subsections.firstOrNull { it.selected }
}
