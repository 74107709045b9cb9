/*
 * An instructor from the reply, with the id read from id or _id. Name, image, photo and short bio
 * may each be null.
 */
package com.dornerio.tbapp.models.stateHandling.course.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class Instructor(
    @SerializedName(value = "id", alternate = ["_id"]) var id: String = "",
    var name: String? = null,
    var image: String? = null,
    var photo: String? = null,
    var shortBio: String? = null
)
