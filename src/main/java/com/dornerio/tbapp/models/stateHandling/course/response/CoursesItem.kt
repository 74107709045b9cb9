package com.dornerio.tbapp.models.stateHandling.course.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class CoursesItem(
    @SerializedName(value = "id", alternate = ["_id"]) var id: String? = null
)
