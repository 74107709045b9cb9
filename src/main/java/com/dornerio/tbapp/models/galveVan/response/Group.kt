/*
 * A selectable group with an optional title and subtitle; isSelected starts false.
 */
package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class Group {
    /**
     * Accepts either an id or an _id key from JSON.
     */
    @SerializedName(value = "id", alternate = ["_id"]) var id: String = ""
    var isSelected: Boolean = false
    var properties: Properties? = null

    @Keep
    class Properties {
        var title: String? = null
        var subtitle: String? = null
    }
}
