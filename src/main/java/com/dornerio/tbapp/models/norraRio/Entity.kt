/*
 * An entity with an id, a title and a type. Gson fills id from either the "id" or the "_id" key.
 */
package com.dornerio.tbapp.models.norraRio

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Entity(
    @SerializedName(value = "id", alternate = ["_id"]) var id: String = "",
    var title: String = "",
    var type: String = ""
)
