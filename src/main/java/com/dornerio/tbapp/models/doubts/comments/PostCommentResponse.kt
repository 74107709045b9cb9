/*
 * The reply to posting a comment; it reuses PostAnswerResponse.Answer for the echoed entry under
 * data.answer.
 */
package com.dornerio.tbapp.models.doubts.comments

import androidx.annotation.Keep
import com.dornerio.tbapp.models.doubts.answer.PostAnswerResponse

@Keep
class PostCommentResponse {
    var data: Data = Data()

    @Keep
    class Data {
        var answer: PostAnswerResponse.Answer? = null
    }
}
