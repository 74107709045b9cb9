/*
 * A Gson model of the reply to posting an answer, where data.answer carries the echoed answer's
 * id, entity type and image urls.
 */
package com.dornerio.tbapp.models.doubts.answer

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class PostAnswerResponse {
    var data: Data = Data()

    @Keep
    class Data {
        var answer: Answer? = null
    }

    /** The posted answer (or comment) as the server echoes it. */
    @Keep
    class Answer {
        @SerializedName("_id") var id: String? = null
        var entityType: String? = null
        var details: Details? = null
    }

    /**
     * This is separate from comments.Details: it holds only a list of images, with no text.
     */
    @Keep
    class Details {
        var images: List<String>? = null
    }
}
