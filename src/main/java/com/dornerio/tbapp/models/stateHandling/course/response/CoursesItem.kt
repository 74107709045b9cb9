package com.dornerio.tbapp.models.stateHandling.course.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** A course an entity belongs to. */
@Keep
class CoursesItem(
    @SerializedName(value = "id", alternate = ["_id"]) var id: String? = null,
    var name: String? = null
)
