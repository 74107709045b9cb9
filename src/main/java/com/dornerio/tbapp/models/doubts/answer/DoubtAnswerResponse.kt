package com.dornerio.tbapp.models.doubts.answer

import androidx.annotation.Keep
import com.dornerio.tbapp.models.doubts.comments.Details
import com.google.gson.annotations.SerializedName

/** A page of a doubt's answers, each with its text under details, as the app posts it. */
@Keep
class DoubtAnswerResponse(val data: Data? = null) {

    @Keep
    class Data(val answers: List<Answer>? = null, val count: Int = 0)

    @Keep
    class Answer(
        @SerializedName("_id") val id: String? = null,
        val details: Details? = null,
        val upVotes: Int = 0,
        val studentId: String? = null
    )
}
