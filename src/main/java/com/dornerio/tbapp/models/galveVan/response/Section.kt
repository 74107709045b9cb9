package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** A chapter section: its title and the lessons or practices in it. */
@Keep
class Section {
    @SerializedName(value = "id", alternate = ["_id"]) var id: String = ""
    var properties: Properties? = null
    var lessons: List<Lesson>? = null
    var practices: List<Practice>? = null

    @Keep
    class Properties {
        var title: String = ""
    }
}
