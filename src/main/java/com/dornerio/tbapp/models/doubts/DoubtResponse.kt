package com.dornerio.tbapp.models.doubts

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class DoubtResponse(val data: Doubt? = null) {

    /** One doubt as the doubt endpoint sends it: its text under details, as the app posts it. */
    @Keep
    class Doubt(
        @SerializedName("_id") val id: String? = null,
        val details: PostDoubtDetails? = null,
        val upVotes: Int = 0,
        val studentId: String? = null
    ) {
        val text: String? get() = details?.text
    }
}
