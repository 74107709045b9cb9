package com.dornerio.tbapp.models.doubts

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class DoubtResponse(val data: Doubt? = null) {

    /** One doubt as the doubt endpoint sends it. */
    @Keep
    class Doubt(
        @SerializedName("_id") val id: String? = null,
        val text: String? = null,
        val upVotes: Int = 0
    )
}
